/*
 * Draws a clickable shape that is if0.t(54) in size and opens the new-sticky screen for folder
 * fid. The interaction source is kept with the composer: composer.f() is checked against the
 * xy.a.a() marker. Only on that marker is a new one made by r91.a() and stored with composer.G, so
 * later invocations reuse the same object. Clicks run OpenNewStickyAction with the activity and
 * fid captured at construction.
 */
package com.mt.copyidea.view.activity.feature

import unnamed.d02
import unnamed.dp
import unnamed.fy3
import unnamed.ga3
import unnamed.hk1
import unnamed.if0
import unnamed.nu
import unnamed.nx1
import unnamed.ny
import unnamed.os
import unnamed.qx0
import unnamed.r91
import unnamed.x03
import unnamed.xy
import unnamed.zy

class ContentNewStickyButton(
    private val activity: TagContentActivity,
    private val fid: Long
) : hk1<fy3>(2), qx0<xy, Int, fy3> {

    override fun invoke(composer: xy, p1: Int): fy3 {
        // Nothing changed: skip recomposition
        if ((p1 and 11) == 2 && composer.s()) {
            composer.A()
        } else {
            if (zy.O()) {
                zy.Z(
                    57027781,
                    p1,
                    -1,
                    "com.mt.copyidea.view.activity.feature.TagContentActivity.Content.<anonymous> (TagContentActivity.kt:375)"
                )
            }
            val shape = x03.e()
            val modifier = ga3.x(nx1.r, if0.t(54))
            // Remembered interaction source for the click handler
            var interactionSource = composer.f()
            // Without the G call after creating the source, a new one would be made on every pass.
            if (interactionSource == xy.a.a()) {
                interactionSource = r91.a()
                composer.G(interactionSource)
            }
            // The cast to d02 assumes that the stored value is the r91.a() result; any other value
            // at this slot throws ClassCastException.
            dp.a(
                os.c(
                    modifier,
                    interactionSource as d02,
                    null,
                    false,
                    null,
                    null,
                    OpenNewStickyAction(this.activity, this.fid),
                    28,
                    null
                ),
                shape,
                nu.c(4286682080L),
                0L,
                null,
                0.0f,
                ny.a.b(),
                composer,
                1573248,
                56
            )
            if (zy.O()) {
                zy.Y()
            }
        }
        return fy3.a
    }
}
