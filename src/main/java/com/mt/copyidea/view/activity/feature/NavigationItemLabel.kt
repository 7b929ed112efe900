/*
 * Draws the item's name as text in color lu.b.h() with size zp3.d(10), leaving every other option
 * null, zero or false. NavigationItemsBar creates it through ix.b with key -697901936, which
 * matches the key given to zy.Z here. Both keys should change together.
 */
package com.mt.copyidea.view.activity.feature

import com.mt.copyidea.data.bean.view.NavigationItem
import unnamed.fy3
import unnamed.hk1
import unnamed.lu
import unnamed.qx0
import unnamed.xy
import unnamed.yo3
import unnamed.zp3
import unnamed.zy

class NavigationItemLabel(
    private val item: NavigationItem
) : hk1<fy3>(2), qx0<xy, Int, fy3> {

    override fun invoke(composer: xy, p1: Int): fy3 {
        // Nothing changed: skip recomposition
        if ((p1 and 11) == 2 && composer.s()) {
            // On this path yo3.c is not called, so no text is drawn for that invocation.
            composer.A()
        } else {
            if (zy.O()) {
                zy.Z(
                    -697901936,
                    p1,
                    -1,
                    "com.mt.copyidea.view.activity.feature.TagContentActivity.Content.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TagContentActivity.kt:469)"
                )
            }
            yo3.c(
                item.name,
                null,
                lu.b.h(),
                zp3.d(10),
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                null,
                null,
                composer,
                3456,
                0,
                65522
            )
            if (zy.O()) {
                zy.Y()
            }
        }
        return fy3.a
    }
}
