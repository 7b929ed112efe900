/*
 * Click callback that calls clearSelection() on the activity's view model, then returns the shared
 * VoidResult.INSTANCE.
 */
package com.mt.copyidea.view.activity.feature

import unnamed.LambdaBase
import unnamed.NoArgFunction
import unnamed.VoidResult

class ClearSelectionAction(
    private val activity: TagContentActivity
) : LambdaBase(0), NoArgFunction<VoidResult> {
    override fun invoke(): VoidResult {
        activity.viewModel.clearSelection()
        return VoidResult.INSTANCE
    }
}
