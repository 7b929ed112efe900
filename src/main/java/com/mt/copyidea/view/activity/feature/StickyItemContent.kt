/*
 * Draws the Sticky at a given index of the captured list as a TagCard inside a single layout node.
 * b0 first folds flags from composer.O(lazyItemScope) and composer.i(index) into i, but only while
 * their bit ranges are still 0. It then either skips or builds the node: pj.h supplies the measure
 * policy, composer.z reads three values, and each is written through xy3.b before materializer.P
 * and TagCard run. The node is created with composer.l(factory) when composer.m() is true and
 * passed through composer.F() otherwise.
 */
package com.mt.copyidea.view.activity.feature

import com.mt.copyidea.data.room.entity.Sticky
import unnamed.TagCard
import unnamed.c4
import unnamed.el1
import unnamed.fy3
import unnamed.hk1
import unnamed.im1
import unnamed.lz
import unnamed.nx1
import unnamed.oa3
import unnamed.pj
import unnamed.sy
import unnamed.tx0
import unnamed.uy
import unnamed.xy
import unnamed.xy3
import unnamed.yc
import unnamed.zy

class StickyItemContent(
    private val stickies: List<Sticky>
) : hk1<fy3>(4), tx0<im1, Int, xy, Int, fy3> {

    override fun b0(lazyItemScope: im1, index: Int, composer: xy, i: Int): fy3 {
        var i = i
        // Worked bits: i = 0 with O(lazyItemScope) true and i(index) false gives 4 or 16 = 20.
        var scopeBits = 2
        if ((i and 14) == 0) {
            if (composer.O(lazyItemScope)) {
                scopeBits = 4
            }
            i = scopeBits or i
        }
        if ((i and 112) == 0) {
            i = i or if (composer.i(index)) 32 else 16
        }
        // Nothing changed: skip recomposition
        if ((i and 731) == 146 && composer.s()) {
            composer.A()
        } else {
            if (zy.O()) {
                zy.Z(-632812321, i, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:144)")
            }
            // This reads the list captured at construction, not a fresh read of any holder; an
            // index outside it throws IndexOutOfBoundsException.
            val sticky = stickies[index]
            composer.e(733328855)
            val modifier = nx1.r
            val measurePolicy = pj.h(c4.a.n(), false, composer, 0)
            composer.e(-1323940314)
            val density = composer.z(lz.e())
            val layoutDirection = composer.z(lz.j())
            val viewConfiguration = composer.z(lz.n())
            val nodeCompanion = uy.l
            val factory = nodeCompanion.a()
            val materializer = el1.a(modifier)
            // sy.c() is called when the composer's u() is not a yc.
            if (composer.u() !is yc) {
                sy.c()
            }
            composer.r()
            if (composer.m()) {
                composer.l(factory)
            } else {
                composer.F()
            }
            composer.t()
            val updater = xy3.a(composer)
            xy3.b(updater, measurePolicy, nodeCompanion.d())
            xy3.b(updater, density, nodeCompanion.b())
            xy3.b(updater, layoutDirection, nodeCompanion.c())
            xy3.b(updater, viewConfiguration, nodeCompanion.f())
            composer.h()
            materializer.P(oa3.a(oa3.b(composer)), composer, 0)
            // These three e calls close at the first three K calls after TagCard. M follows, and
            // the final two K calls match e(733328855) and e(-1323940314) from above. Keep this
            // order when adding content.
            composer.e(2058660585)
            composer.e(-2137368960)
            composer.e(-593889020)
            TagCard(sticky, composer, 8)
            composer.K()
            composer.K()
            composer.K()
            composer.M()
            composer.K()
            composer.K()
            if (zy.O()) {
                zy.Y()
            }
        }
        return fy3.a
    }
}
