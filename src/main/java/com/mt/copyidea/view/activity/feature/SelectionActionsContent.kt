/*
 * Draws the contents of the selection top bar as two full-width rows. The first is a count row
 * with a 20 dp gap and a text built around the number of selected ids. The second is an
 * end-aligned row with clickable cancel and select-all texts. Both rows follow the same order of
 * calls: open groups, build the policy, read local values, create or reuse a node, set values, run
 * the materializer, emit children, then close everything in reverse.
 */
package com.mt.copyidea.view.activity.feature

import com.mt.copyidea.data.room.entity.Sticky

import unnamed.ClickableModifiers
import unnamed.ComposeErrors
import unnamed.CompositionTracing
import unnamed.DpUnits
import unnamed.LambdaBase
import unnamed.LayoutAlignment
import unnamed.LayoutArrangement
import unnamed.LayoutMaterializer
import unnamed.LocalValues
import unnamed.NodeApplier
import unnamed.NodeUpdater
import unnamed.RowContentScopeImpl
import unnamed.RowMeasure
import unnamed.SizeModifiers
import unnamed.SpacerComposables
import unnamed.StateValue
import unnamed.TextComposables
import unnamed.TextUnits
import unnamed.TwoArgFunction
import unnamed.UiColor
import unnamed.UiComposer
import unnamed.UiModifier
import unnamed.UiNode
import unnamed.UpdateScope
import unnamed.VoidResult

/**
 * context is used only for getString lookups; activity is handed to both click callbacks and read
 * for the selected-id count; stickies is passed through to SelectAllAction.
 */
class SelectionActionsContent(
    private val context: TagContentActivity,
    private val activity: TagContentActivity,
    private val stickies: StateValue<List<Sticky>>
) : LambdaBase(2), TwoArgFunction<UiComposer, Int, VoidResult> {

    override fun invoke(composer: UiComposer, slotId: Int): VoidResult {
        drawSelectionActions(composer, slotId)
        return VoidResult.INSTANCE
    }

    fun drawSelectionActions(composer: UiComposer, slotId: Int) {
        // The whole body is skipped only when the masked bits equal 2 and the composer can skip.
        // For example, slotId 2 gives 2 and 0xb = 2, so the group is skipped, while slotId 3 gives
        // 3 and both rows are emitted again.
        if ((slotId and 0xb) == 2 && composer.skipping()) {
            composer.skipToGroupEnd()
        } else {
            // Trace start and end are guarded by the same check, so they stay paired.
            if (CompositionTracing.isTraceInProgress()) {
                CompositionTracing.traceEventStart(1593217326, slotId, -1,
                        "com.mt.copyidea.view.activity.feature.TagContentActivity.Content.<anonymous>.<anonymous>.<anonymous> (TagContentActivity.kt:327)")
            }
            val root = UiModifier.ROOT
            val countRowModifier = SizeModifiers.fillMaxWidthDefault(root, 0.0f, 1, null)
            val arrangement = LayoutArrangement.INSTANCE
            val countRowArrangement = arrangement.start()
            val alignment = LayoutAlignment.DEFAULTS
            val countRowAlignment = alignment.centerVertically()

            // Row showing how many stickies are selected
            composer.startReplaceableGroup(693286680)
            // Computed once and later written onto the row node through measurePolicySetter.
            val countRowPolicy = RowMeasure.rowMeasurePolicy(countRowArrangement, countRowAlignment, composer, 54)
            composer.startReplaceableGroup(-1323940314)
            // Density, layout direction and view configuration are read from the composer's local
            // values here and copied onto the node below, alongside the policy.
            val countRowDensity = composer.consume(LocalValues.density())
            val countRowLayoutDir = composer.consume(LocalValues.layoutDirection())
            val countRowViewConfig = composer.consume(LocalValues.viewConfiguration())
            val setters = UiNode.SETTERS
            val countRowCreator = setters.creator()
            val countRowContent = LayoutMaterializer.materializerOf(countRowModifier)
            // Calls ComposeErrors.invalidApplier when the composer's applier is not a NodeApplier,
            // before any node is created.
            if (composer.applier() !is NodeApplier<*>) {
                ComposeErrors.invalidApplier()
            }
            composer.startReusableNode()
            // On first insertion a fresh node is built with the creator; otherwise the existing
            // node at this position is reused.
            if (composer.inserting()) {
                composer.createNode(countRowCreator)
            } else {
                composer.useNode()
            }
            // The disable and enable calls bracket the four setter updates on the node.
            composer.disableReusing()
            val countRowUpdater = NodeUpdater.of(composer)
            NodeUpdater.set(countRowUpdater, countRowPolicy, setters.measurePolicySetter())
            NodeUpdater.set(countRowUpdater, countRowDensity, setters.densitySetter())
            NodeUpdater.set(countRowUpdater, countRowLayoutDir, setters.layoutDirectionSetter())
            NodeUpdater.set(countRowUpdater, countRowViewConfig, setters.viewConfigSetter())
            composer.enableReusing()
            countRowContent.invoke(UpdateScope.box(UpdateScope.of(composer)), composer, 0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-678309503)
            val rowScope = RowContentScopeImpl.INSTANCE
            composer.startReplaceableGroup(-829956022)
            SpacerComposables.spacer(SizeModifiers.width(root, DpUnits.dp(20f)), composer, 6)
            // The text is the first string resource, a space, the current size of the selected-id
            // collection, a space and the second string; with 3 ids selected it reads first
            // string, 3, second string.
            TextComposables.text(context.getString(2131755343) + " " + activity.viewModel.selectedStickyIds().size + " "
                    + context.getString(2131755355), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                    null, null, composer, 0, 0, 65534)
            // Closes the three inner groups, the node, then the two outer groups, so each start
            // call above is matched by one end call in reverse order.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()

            // Row with the cancel and select-all actions at the end
            val actionRowModifier = SizeModifiers.fillMaxWidthDefault(root, 0.0f, 1, null)
            // End arrangement pushes cancel and select-all toward the trailing edge; this row
            // repeats the node sequence of the count row.
            val actionRowArrangement = arrangement.end()
            val actionRowAlignment = alignment.centerVertically()
            composer.startReplaceableGroup(693286680)
            val actionRowPolicy = RowMeasure.rowMeasurePolicy(actionRowArrangement, actionRowAlignment, composer, 54)
            composer.startReplaceableGroup(-1323940314)
            val actionRowDensity = composer.consume(LocalValues.density())
            val actionRowLayoutDir = composer.consume(LocalValues.layoutDirection())
            val actionRowViewConfig = composer.consume(LocalValues.viewConfiguration())
            val actionRowCreator = setters.creator()
            val actionRowContent = LayoutMaterializer.materializerOf(actionRowModifier)
            if (composer.applier() !is NodeApplier<*>) {
                ComposeErrors.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting()) {
                composer.createNode(actionRowCreator)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            val actionRowUpdater = NodeUpdater.of(composer)
            NodeUpdater.set(actionRowUpdater, actionRowPolicy, setters.measurePolicySetter())
            NodeUpdater.set(actionRowUpdater, actionRowDensity, setters.densitySetter())
            NodeUpdater.set(actionRowUpdater, actionRowLayoutDir, setters.layoutDirectionSetter())
            NodeUpdater.set(actionRowUpdater, actionRowViewConfig, setters.viewConfigSetter())
            composer.enableReusing()
            actionRowContent.invoke(UpdateScope.box(UpdateScope.of(composer)), composer, 0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-678309503)
            composer.startReplaceableGroup(-1489921869)
            val cancelText = context.getString(2131755054)
            val cancelSize = TextUnits.sp(15)
            // The cancel text uses the muted preset color at 15 sp; the select-all text keeps the
            // default color (0L) at the same size.
            val cancelColor = UiColor.PRESETS.mutedColor()
            // Clicking the cancel text runs ClearSelectionAction with this activity; a new
            // callback object is built each time this lambda runs, because it is not remembered.
            val cancelModifier = ClickableModifiers.clickableDefault(root, false, null, null,
                    ClearSelectionAction(activity), 7, null)
            TextComposables.text(cancelText, cancelModifier, cancelColor, cancelSize, null, null, null, 0L, null, null,
                    0L, 0, false, 0, null, null, composer, 3456, 0, 65520)
            val gap = 20f
            SpacerComposables.spacer(SizeModifiers.width(root, DpUnits.dp(gap)), composer, 6)
            val selectAllText = context.getString(2131755341)
            val selectAllSize = TextUnits.sp(15)
            // Clicking select-all runs SelectAllAction over the current stickies state.
            val selectAllModifier = ClickableModifiers.clickableDefault(root, false, null, null,
                    SelectAllAction(stickies, activity), 7, null)
            TextComposables.text(selectAllText, selectAllModifier, 0L, selectAllSize, null, null, null, 0L, null, null,
                    0L, 0, false, 0, null, null, composer, 3072, 0, 65524)
            // A trailing gap keeps the select-all text 20 dp from the end edge.
            SpacerComposables.spacer(SizeModifiers.width(root, DpUnits.dp(gap)), composer, 6)
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            // Ends the trace event opened at the top of this method.
            if (CompositionTracing.isTraceInProgress()) {
                CompositionTracing.traceEventEnd()
            }
        }
    }
}
