/*
 * Fills the row scope of an app bar with a full-width top app bar in the theme's accent color. Its
 * content is a SelectionActionsContent wrapped as a composable lambda. context, activity and
 * stickies are only passed through to that content.
 */
package com.mt.copyidea.view.activity.feature

import com.mt.copyidea.data.room.entity.Sticky

import unnamed.AppBarComposables
import unnamed.ComposableLambdas
import unnamed.CompositionTracing
import unnamed.LambdaBase
import unnamed.RowContentScope
import unnamed.SizeModifiers
import unnamed.StateValue
import unnamed.ThemeValues
import unnamed.ThreeArgFunction
import unnamed.TwoArgFunction
import unnamed.UiComposer
import unnamed.UiModifier
import unnamed.VoidResult

class SelectionTopBarContent(
    private val context: TagContentActivity,
    private val activity: TagContentActivity,
    private val stickies: StateValue<List<Sticky>>
) : LambdaBase(3), ThreeArgFunction<RowContentScope, UiComposer, Int, VoidResult> {

    override fun invoke(topAppBar: RowContentScope, composer: UiComposer, slotId: Int): VoidResult {
        drawSelectionTopBar(topAppBar, composer, slotId)
        return VoidResult.INSTANCE
    }

    /**
     * The key 1593217326 given to composableLambda below is the same one that
     * SelectionActionsContent passes to traceEventStart.
     */
    fun drawSelectionTopBar(topAppBar: RowContentScope, composer: UiComposer, slotId: Int) {
        // For example, slotId 16 gives 16 and 0x51 = 16, so the body is skipped when the composer
        // can skip; slotId 17 gives 17, and the bar is drawn again.
        if ((slotId and 0x51) == 16 && composer.skipping()) {
            composer.skipToGroupEnd()
        } else {
            if (CompositionTracing.isTraceInProgress()) {
                CompositionTracing.traceEventStart(459743730, slotId, -1,
                        "com.mt.copyidea.view.activity.feature.TagContentActivity.Content.<anonymous>.<anonymous> (TagContentActivity.kt:326)")
            }
            // App bar in the theme's accent color holding the selection actions
            AppBarComposables.topAppBar(SizeModifiers.fillMaxWidthDefault(UiModifier.ROOT, 0.0f, 1, null), null,
                    ThemeValues.INSTANCE.colors(composer, ThemeValues.CHANGED_FLAGS).accentColor(), 0L, null, 0.0f,
                    ComposableLambdas.composableLambda(composer, 1593217326, true,
                            SelectionActionsContent(context, activity, stickies))
                            as TwoArgFunction<UiComposer, Int, VoidResult>,
                    composer, 1572870, 58)
            // Closes the trace event opened above, under the same guard.
            if (CompositionTracing.isTraceInProgress()) {
                CompositionTracing.traceEventEnd()
            }
        }
    }
}
