/*
 * Shared View callback that does nothing; CuttingService passes it for the show event.
 */
package com.mt.copyidea.service

import android.view.View

object NoOpViewHandler : (View) -> Unit {
    private fun handleView(view: View) {
        // 保留为空函数
    }

    override fun invoke(p1: View) {
        handleView(p1)
    }
}
