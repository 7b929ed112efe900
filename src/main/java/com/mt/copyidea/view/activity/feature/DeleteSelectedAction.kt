/*
 * Sets the view model's delete state to 1 when invoked and does nothing else here; readers of
 * deleteState see the change.
 */
package com.mt.copyidea.view.activity.feature

import unnamed.ax0
import unnamed.fy3
import unnamed.hk1

class DeleteSelectedAction(
    private val activity: TagContentActivity
) : hk1<fy3>(0), ax0<fy3> {

    override fun invoke(): fy3 {
        deleteSelected()
        return fy3.a
    }

    private fun deleteSelected() {
        activity.viewModel.deleteState().value = 1
    }
}
