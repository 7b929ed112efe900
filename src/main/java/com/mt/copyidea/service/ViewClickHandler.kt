/*
 * An empty View callback; CuttingService passes it for the floating view's hide event.
 */
package com.mt.copyidea.service

import android.view.View

object ViewClickHandler : (View) -> Unit {
    private fun handleClick(it: View) {
        // 保留为空函数
    }

    override fun invoke(p1: View) {
        handleClick(p1)
    }
}
