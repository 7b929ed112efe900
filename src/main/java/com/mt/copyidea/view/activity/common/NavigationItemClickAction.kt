/*
 * Wraps a NavigationItem as a plain () -> Unit callback that forwards to its onClick.
 */
package com.mt.copyidea.view.activity.common

import com.mt.copyidea.data.bean.view.NavigationItem

internal class NavigationItemClickAction(private val item: NavigationItem): () -> Unit {
    override fun invoke() {
        item.onClick()
    }
}
