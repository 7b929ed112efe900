/*
 * Describes one navigation entry: a name, Int values for its unselected and selected states, and a
 * click callback that does nothing by default.
 */
package com.mt.copyidea.data.bean.view

import androidx.annotation.Keep

@Keep
data class NavigationItem(
    val name: String,
    val unselected: Int,
    val selected: Int,

    val onClick: () -> Unit = {}
)
