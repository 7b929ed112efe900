@file:Suppress("UNCHECKED_CAST")

package com.mt.copyidea.view.activity.common

import unnamed.Alphas
import unnamed.AnimatedVisibilityScope
import unnamed.Colors
import unnamed.ComposableLambdas
import unnamed.Composer
import unnamed.Dps
import unnamed.Modifier
import unnamed.MutableState
import unnamed.RoundedCornerShapes
import unnamed.Sizes
import unnamed.Surfaces
import unnamed.Traces

/**
 * Dark translucent panel that shows the clipboard label; built as a lambda so it can be passed to
 * animateContent.
 */
class IconBoxContent(private val label: MutableState<String>): (AnimatedVisibilityScope, Composer, Int) -> Unit {
    override fun invoke(
        animate: AnimatedVisibilityScope,
        composer: Composer,
        changed: Int,
    ) {
        if (Traces.isTraceInProgress()) {
            Traces.traceEventStart(-2032554790, changed, -1, "com.mt.copyidea.view.activity.common.FloatingCTRLActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (FloatingCTRLActivity.kt:119)")
        }

        // 176 by 177 dp at 65 percent alpha, matching SaveButtonContent so panels swap without a
        // size change.
        val modifier = Alphas.alpha(Sizes.sizeWidthHeight(Modifier.companion, Dps.dp(176), Dps.dp(177)), 0.65f)
        val backgroundColor = Colors.color(0xFF000000L)
        // Content is a restartable lambda keyed -1126873570, so the label text recomposes without
        // rebuilding the surface.
        Surfaces.surface(
            modifier,
            RoundedCornerShapes.roundedCornerShape(Dps.dp(12)),
            backgroundColor,
            0L,
            null,
            0.0f,
            ComposableLambdas.composableLambda(composer, -1126873570, true, IconTextContent(label)) as (Composer, Int) -> Unit,
            composer,
            1573254,
            56
        )
        if (Traces.isTraceInProgress()) {
            Traces.traceEventEnd()
        }
    }
}
