/*
 * Fills the row scope of the top app bar with a full-width constraints box whose content is
 * StickySearchBarContent wrapped as a composable lambda. All six constructor values are passed
 * through unchanged and in the same order. The box's scope is where StickySearchBarContent reads
 * its maximum height from.
 */
package com.mt.copyidea.view.activity.feature

import com.mt.copyidea.data.room.entity.Folder
import com.mt.copyidea.data.room.entity.Sticky

import unnamed.ComposableLambdas
import unnamed.CompositionTracing
import unnamed.ConstraintsBox
import unnamed.ConstraintsBoxScope
import unnamed.LambdaBase
import unnamed.MutableStateValue
import unnamed.RowContentScope
import unnamed.SizeModifiers
import unnamed.StateValue
import unnamed.ThreeArgFunction
import unnamed.UiComposer
import unnamed.UiModifier
import unnamed.VoidResult

class TopBarContent(
    private val searchText: MutableStateValue<String>,
    private val context: TagContentActivity,
    private val folder: StateValue<Folder?>,
    private val activity: TagContentActivity,
    private val flag: MutableStateValue<Boolean>,
    private val stickies: StateValue<List<Sticky>>
) : LambdaBase(3), ThreeArgFunction<RowContentScope, UiComposer, Int, VoidResult> {

    override fun invoke(topAppBar: RowContentScope, composer: UiComposer, slotId: Int): VoidResult {
        drawContent(topAppBar, composer, slotId)
        return VoidResult.INSTANCE
    }

    fun drawContent(topAppBar: RowContentScope, composer: UiComposer, slotId: Int) {
        // For example, slotId 16 gives 16 and 0x51 = 16, so drawing is skipped when the composer
        // can skip; slotId 17 gives 17, and the box is emitted.
        if ((slotId and 0x51) == 16 && composer.skipping()) {
            composer.skipToGroupEnd()
        } else {
            // The key -177816577 used below for composableLambda equals the trace key that
            // StickySearchBarContent starts with.
            if (CompositionTracing.isTraceInProgress()) {
                CompositionTracing.traceEventStart(-1177039703, slotId, -1,
                        "com.mt.copyidea.view.activity.feature.TagContentActivity.Content.<anonymous>.<anonymous> (TagContentActivity.kt:254)")
            }
            // Search bar content laid out against the available constraints
            ConstraintsBox.boxWithConstraints(SizeModifiers.fillMaxWidthDefault(UiModifier.ROOT, 0.0f, 1, null), null,
                    false,
                    ComposableLambdas.composableLambda(composer, -177816577, true,
                            StickySearchBarContent(searchText, context, folder, activity, flag, stickies))
                            as ThreeArgFunction<ConstraintsBoxScope, UiComposer, Int, VoidResult>,
                    composer, 3078, 6)
            // Trace start and end share the same guard, so they stay paired.
            if (CompositionTracing.isTraceInProgress()) {
                CompositionTracing.traceEventEnd()
            }
        }
    }
}
