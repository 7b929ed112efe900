/*
 * Adapts a two-argument callback into a page render for StickyInfoActivity. invoke casts its
 * arguments to a composer and an int flag set, then content either skips or renders, with tracing
 * around the render when enabled.
 */
package com.mt.copyidea.view.activity.feature

import unnamed.ArityLambda
import unnamed.Callback2
import unnamed.ComposeTrace
import unnamed.UiComposer
import unnamed.UnitValue

class ScaffoldContent(val activity: StickyInfoActivity) : ArityLambda(2), Callback2 {
    fun content(composer: UiComposer, changed: Int) {
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 0b1011) == 0b0010 && composer.canSkip()) {
            composer.skipToEnd()
        } else {
            if (ComposeTrace.isTracing())
                ComposeTrace.traceStart(-1820358434, changed, -1, "com.mt.copyidea.view.activity.feature.StickyInfoActivity.onCreate.<anonymous>.<anonymous> (StickyInfoActivity.kt:33)")
            activity.renderPage(composer, 8)
            if (ComposeTrace.isTracing())
                ComposeTrace.traceEnd()
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // A p1 that is not a UiComposer or a p2 that is not a Number throws ClassCastException.
        content(p1 as UiComposer, (p2 as Number).toInt())
        return UnitValue.INSTANCE
    }
}
