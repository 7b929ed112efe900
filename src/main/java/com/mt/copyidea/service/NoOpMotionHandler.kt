/*
 * Shared callback taking a View and a MotionEvent that does nothing; CuttingService passes it for
 * drag events.
 */
package com.mt.copyidea.service

import android.view.MotionEvent
import android.view.View

object NoOpMotionHandler: (View, MotionEvent) -> Unit {
    private fun handleMotion(view: View, event: MotionEvent) {
        // 保留为空函数
    }

    override fun invoke(p1: View, p2: MotionEvent) {
        handleMotion(p1, p2)
    }
}
