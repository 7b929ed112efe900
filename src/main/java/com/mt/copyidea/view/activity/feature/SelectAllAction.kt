/*
 * Click callback that walks the current stickies list in order and adds each sticky's id to the
 * view model's selected ids.
 */
package com.mt.copyidea.view.activity.feature

import com.mt.copyidea.data.room.entity.Sticky

import unnamed.LambdaBase
import unnamed.NoArgFunction
import unnamed.StateValue
import unnamed.VoidResult

class SelectAllAction(
    private val stickies: StateValue<List<Sticky>>,
    private val activity: TagContentActivity
) : LambdaBase(0), NoArgFunction<VoidResult> {
    override fun invoke(): VoidResult {
        stickies.value.forEach {
            // Ids already contained are skipped, and an empty list adds nothing.
            if (!activity.viewModel.selectedStickyIds().contains(it.sticky_id)) {
                activity.viewModel.selectedStickyIds().add(it.sticky_id)
            }
        }
        return VoidResult.INSTANCE
    }
}
