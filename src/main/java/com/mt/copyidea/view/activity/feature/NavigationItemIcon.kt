/*
 * Draws the item's unselected drawable, resolved by oa2.d, as an icon of size if0.t(24) in color
 * lu.b.h(); the selected drawable is not used here. NavigationItemsBar creates it through ix.b
 * with key 517961395, the same key passed to zy.Z below, so a change to one should be mirrored in
 * the other.
 */
package com.mt.copyidea.view.activity.feature

import com.mt.copyidea.data.bean.view.NavigationItem
import unnamed.fy3
import unnamed.ga3
import unnamed.h41
import unnamed.hk1
import unnamed.if0
import unnamed.lu
import unnamed.nx1
import unnamed.oa2
import unnamed.qx0
import unnamed.xy
import unnamed.zy

class NavigationItemIcon(
    private val item: NavigationItem
) : hk1<fy3>(2), qx0<xy, Int, fy3> {

    override fun invoke(composer: xy, p1: Int): fy3 {
        // Nothing changed: skip recomposition
        if ((p1 and 11) == 2 && composer.s()) {
            composer.A()
        } else {
            if (zy.O()) {
                zy.Z(
                    517961395,
                    p1,
                    -1,
                    "com.mt.copyidea.view.activity.feature.TagContentActivity.Content.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TagContentActivity.kt:457)"
                )
            }
            // The second argument is null, and the 3512 flag value is passed unchanged.
            h41.b(
                oa2.d(this.item.unselected, composer, 0),
                null,
                ga3.x(nx1.r, if0.t(24)),
                lu.b.h(),
                composer,
                3512,
                0
            )
            if (zy.O()) {
                zy.Y()
            }
        }
        return fy3.a
    }
}
