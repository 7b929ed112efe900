/*
 * Emits one aj.b entry for each NavigationItem, in list order, inside the g13 scope. P unpacks its
 * three untyped arguments by casting them to g13, xy and Number, so any other types throw
 * ClassCastException. Each item's click action is stored with the composer and reused until
 * composer.O(item) is true. The icon and label are wrapped by ix.b with keys equal to their own
 * zy.Z keys.
 */
package com.mt.copyidea.view.activity.feature

import com.mt.copyidea.data.bean.view.NavigationItem
import unnamed.aj
import unnamed.ax0
import unnamed.cu
import unnamed.fy3
import unnamed.g13
import unnamed.hk1
import unnamed.ix
import unnamed.sx0
import unnamed.xy
import unnamed.zy

class NavigationItemsBar(val items: List<NavigationItem>) : hk1<Any>(3), sx0<Any, Any, Any, Any> {

    override fun P(p1: Any, p2: Any, p3: Any): Any {
        Content(p1 as g13, p2 as xy, (p3 as Number).toInt())
        return fy3.a
    }

    fun Content(BottomNavigation: g13, composer: xy, i: Int) {
        var i = i
        // scopeBits starts at 4 and drops to 2 when composer.O(BottomNavigation) is false. It is
        // ORed into i only while (i and 14) is 0. For example, i = 0 with O false gives i = 2.
        var scopeBits = 4
        if ((i and 14) == 0) {
            if (!composer.O(BottomNavigation)) {
                scopeBits = 2
            }
            i = i or scopeBits
        }
        // Nothing changed: skip recomposition
        if ((i and 91) == 18 && composer.s()) {
            composer.A()
        } else {
            if (zy.O()) {
                zy.Z(
                    1741169077,
                    i,
                    -1,
                    "com.mt.copyidea.view.activity.feature.TagContentActivity.Content.<anonymous>.<anonymous>.<anonymous> (TagContentActivity.kt:454)",
                )
            }
            var index = 0
            for (item in items) {
                val nextIndex = index + 1
                // index starts at 0 and only grows, so cu.s() is reached only if the counter wraps
                // past Int.MAX_VALUE.
                if (index < 0) {
                    cu.s()
                }
                // This e call and the K below bracket the stored click action. A new
                // NavigationItemClickAction replaces the stored one when O(item) is true or when
                // f() still returns the marker.
                composer.e(1157296644)
                val changed = composer.O(item)
                var rememberedValue = composer.f()
                if (changed || rememberedValue == xy.a.a()) {
                    rememberedValue = NavigationItemClickAction(item)
                    composer.G(rememberedValue)
                }
                composer.K()

                // true is passed for every item. The flags keep the caller's (i and 14) bits; for
                // example, i = 4 gives 4 or 0x180c30.
                aj.b(
                    BottomNavigation,
                    true,
                    rememberedValue as ax0<fy3>,
                    ix.b(composer, 517961395, true, NavigationItemIcon(item)),
                    null,
                    false,
                    ix.b(composer, -697901936, true, NavigationItemLabel(item)),
                    false,
                    null,
                    0L,
                    0L,
                    composer,
                    (i and 14) or 0x180c30,
                    0,
                    984
                )
                index = nextIndex
            }
            if (zy.O()) {
                zy.Y()
            }
        }
    }
}
