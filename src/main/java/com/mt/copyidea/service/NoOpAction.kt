/*
 * Shared no-argument callback that does nothing; CuttingService passes it for dismiss.
 */
package com.mt.copyidea.service

object NoOpAction: () -> Unit {
    private fun doNothing() {
        // 保留为空函数
    }

    override fun invoke() {
        doNothing()
    }
}
