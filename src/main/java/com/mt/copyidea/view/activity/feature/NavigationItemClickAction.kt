/*
 * Runs the NavigationItem's onClick when invoked. NavigationItemsBar stores one per item with
 * composer.G and makes a new one when composer.O(item) is true.
 */
package com.mt.copyidea.view.activity.feature

import com.mt.copyidea.data.bean.view.NavigationItem
import unnamed.ax0
import unnamed.fy3
import unnamed.hk1

class NavigationItemClickAction(
    private val item: NavigationItem
) : hk1<fy3>(0), ax0<fy3> {

    override fun invoke(): fy3 {
        clickItem()
        return fy3.a
    }

    private fun clickItem() {
        item.onClick.invoke()
    }
}
