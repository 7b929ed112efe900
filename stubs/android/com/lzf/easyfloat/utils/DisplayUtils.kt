// Part of the EasyFloat stand-in (see EasyFloat.kt).
package com.lzf.easyfloat.utils

import android.content.Context

/** Display utilities. */
object DisplayUtils {
    /** The display height less the navigation bar. */
    fun rejectedNavHeight(context: Context): Int {
        val res = context.resources
        val id = res.getIdentifier("navigation_bar_height", "dimen", "android")
        return res.displayMetrics.heightPixels - if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
