/*
 * Shared View callback that ignores its argument; CuttingService passes it for dragEnd.
 */
package com.mt.copyidea.service

import android.view.View

object NoOpClickHandler : (View) -> Unit {
    private fun handleClick(it: View) {
        // 保留为空函数
    }

    override fun invoke(p1: View) {
        handleClick(p1)
    }
}
