/*
 * Draws the search header as a column. The column's first child is a box sized to half the
 * available height, followed by a 5 dp spacer and a text field bound to searchText. Inside the
 * box, a title row shows a rotated back icon wired to FinishActivityAction, plus the folder name.
 * An end-aligned row in the box holds an icon button whose click handler is remembered against
 * flag. Every layout follows the same order of calls: open groups, build the policy, read local
 * values, create or reuse a node, set values, run the materializer, emit children, then close
 * groups and node in reverse. The height comes from the ConstraintsBoxScope that TopBarContent
 * supplies through its constraints box.
 */
package com.mt.copyidea.view.activity.feature

import com.mt.copyidea.data.room.entity.Folder
import com.mt.copyidea.data.room.entity.Sticky

import unnamed.BoxContentScopeImpl
import unnamed.BoxMeasure
import unnamed.ClickableModifiers
import unnamed.ColumnContentScopeImpl
import unnamed.ColumnMeasure
import unnamed.ComposableLambdas
import unnamed.ComposeErrors
import unnamed.CompositionTracing
import unnamed.ConstraintsBoxScope
import unnamed.DpUnits
import unnamed.IconButtons
import unnamed.IconComposables
import unnamed.LambdaBase
import unnamed.LayoutAlignment
import unnamed.LayoutArrangement
import unnamed.LayoutMaterializer
import unnamed.LocalValues
import unnamed.MutableStateValue
import unnamed.NoArgFunction
import unnamed.NodeApplier
import unnamed.NodeUpdater
import unnamed.PainterResources
import unnamed.QuickNoteTextFields
import unnamed.RotateModifiers
import unnamed.RowContentScopeImpl
import unnamed.RowMeasure
import unnamed.SizeModifiers
import unnamed.SpacerComposables
import unnamed.StateValue
import unnamed.TextComposables
import unnamed.TextUnits
import unnamed.ThreeArgFunction
import unnamed.TwoArgFunction
import unnamed.UiComposer
import unnamed.UiModifier
import unnamed.UiNode
import unnamed.UpdateScope
import unnamed.VoidResult

/**
 * searchText feeds the text field and folder the title, while flag feeds both the remembered click
 * handler and MenuIconContent. context only supplies the hint string, activity goes to
 * FinishActivityAction and MenuIconContent, and stickies goes only to MenuIconContent.
 */
class StickySearchBarContent(
    private val searchText: MutableStateValue<String>,
    private val context: TagContentActivity,
    private val folder: StateValue<Folder?>,
    private val activity: TagContentActivity,
    private val flag: MutableStateValue<Boolean>,
    private val stickies: StateValue<List<Sticky>>
) : LambdaBase(3), ThreeArgFunction<ConstraintsBoxScope, UiComposer, Int, VoidResult> {

    override fun invoke(scope: ConstraintsBoxScope, composer: UiComposer, slotId: Int): VoidResult {
        drawSearchBarContent(scope, composer, slotId)
        return VoidResult.INSTANCE
    }

    fun drawSearchBarContent(scope: ConstraintsBoxScope, composer: UiComposer, slotId: Int) {
        // dirty starts as slotId; when the bits under 0xe are clear, whether the scope changed is
        // folded in as 4 (changed) or 2 (unchanged).
        var dirty = slotId
        if ((slotId and 0xe) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or slotId
        }
        // Skip when nothing this content reads has changed
        if ((dirty and 0x5b) == 18 && composer.skipping()) {
            // Worked case: slotId 16 with an unchanged scope gives dirty 18, and 18 and 0x5b = 18,
            // so the body is skipped if the composer can skip. If the scope changed, dirty is 20,
            // and 20 and 0x5b = 16, so everything is drawn.
            composer.skipToGroupEnd()
        } else {
            if (CompositionTracing.isTraceInProgress()) {
                CompositionTracing.traceEventStart(-177816577, slotId, -1,
                        "com.mt.copyidea.view.activity.feature.TagContentActivity.Content.<anonymous>.<anonymous>.<anonymous> (TagContentActivity.kt:255)")
            }
            // maxHeight is read once here and used only for the box height below; for example, 600
            // gives a box height of 300 dp.
            val maxHeight = scope.maxHeight()
            val root = UiModifier.ROOT
            val columnModifier = SizeModifiers.fillMaxWidthDefault(root, 0.0f, 1, null)

            // Column
            composer.startReplaceableGroup(-483455358)
            val arrangement = LayoutArrangement.INSTANCE
            val topArrangement = arrangement.top()
            val alignment = LayoutAlignment.DEFAULTS
            // The column stacks its children from the top with start alignment and is the
            // outermost node of this content; it is closed last, just before the trace ends.
            val columnPolicy = ColumnMeasure.columnMeasurePolicy(topArrangement, alignment.start(), composer, 0)
            composer.startReplaceableGroup(-1323940314)
            val columnDensity = composer.consume(LocalValues.density())
            val columnLayoutDir = composer.consume(LocalValues.layoutDirection())
            val columnViewConfig = composer.consume(LocalValues.viewConfiguration())
            val setters = UiNode.SETTERS
            val columnCreator = setters.creator()
            val columnContent = LayoutMaterializer.materializerOf(columnModifier)
            // This is the same applier check and create-or-reuse sequence used for every other
            // node in this method.
            if (composer.applier() !is NodeApplier<*>) {
                ComposeErrors.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting()) {
                composer.createNode(columnCreator)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            val columnUpdater = NodeUpdater.of(composer)
            NodeUpdater.set(columnUpdater, columnPolicy, setters.measurePolicySetter())
            NodeUpdater.set(columnUpdater, columnDensity, setters.densitySetter())
            NodeUpdater.set(columnUpdater, columnLayoutDir, setters.layoutDirectionSetter())
            NodeUpdater.set(columnUpdater, columnViewConfig, setters.viewConfigSetter())
            composer.enableReusing()
            // The materializer runs once the node holds its policy and local values, and before
            // any child is emitted.
            columnContent.invoke(UpdateScope.box(UpdateScope.of(composer)), composer, 0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-1163856341)
            val columnScope = ColumnContentScopeImpl.INSTANCE
            composer.startReplaceableGroup(-164121483)

            // Box taking half of the available height
            val boxModifier = SizeModifiers.height(SizeModifiers.fillMaxSizeDefault(root, 0.0f, 1, null),
                    DpUnits.dp((maxHeight * 0.5).toFloat()))
            // The box group opens inside the column's innermost group and stays open until both
            // rows are emitted.
            composer.startReplaceableGroup(733328855)
            // The box policy uses topStart alignment for both rows; because the rows fill the
            // width, their own arrangements decide where their children sit.
            val boxPolicy = BoxMeasure.boxMeasurePolicy(alignment.topStart(), false, composer, 0)
            composer.startReplaceableGroup(-1323940314)
            val boxDensity = composer.consume(LocalValues.density())
            val boxLayoutDir = composer.consume(LocalValues.layoutDirection())
            val boxViewConfig = composer.consume(LocalValues.viewConfiguration())
            val boxCreator = setters.creator()
            val boxContent = LayoutMaterializer.materializerOf(boxModifier)
            if (composer.applier() !is NodeApplier<*>) {
                ComposeErrors.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting()) {
                composer.createNode(boxCreator)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            val boxUpdater = NodeUpdater.of(composer)
            NodeUpdater.set(boxUpdater, boxPolicy, setters.measurePolicySetter())
            NodeUpdater.set(boxUpdater, boxDensity, setters.densitySetter())
            NodeUpdater.set(boxUpdater, boxLayoutDir, setters.layoutDirectionSetter())
            NodeUpdater.set(boxUpdater, boxViewConfig, setters.viewConfigSetter())
            composer.enableReusing()
            boxContent.invoke(UpdateScope.box(UpdateScope.of(composer)), composer, 0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-2137368960)
            val boxScope = BoxContentScopeImpl.INSTANCE
            composer.startReplaceableGroup(-236359301)

            // Row with the back icon and the folder name
            val titleRowModifier = SizeModifiers.fillMaxWidthDefault(root, 0.0f, 1, null)
            val titleRowAlignment = alignment.centerVertically()
            val titleRowArrangement = arrangement.start()
            composer.startReplaceableGroup(693286680)
            val titleRowPolicy = RowMeasure.rowMeasurePolicy(titleRowArrangement, titleRowAlignment, composer, 54)
            composer.startReplaceableGroup(-1323940314)
            val titleRowDensity = composer.consume(LocalValues.density())
            val titleRowLayoutDir = composer.consume(LocalValues.layoutDirection())
            val titleRowViewConfig = composer.consume(LocalValues.viewConfiguration())
            val titleRowCreator = setters.creator()
            val titleRowContent = LayoutMaterializer.materializerOf(titleRowModifier)
            if (composer.applier() !is NodeApplier<*>) {
                ComposeErrors.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting()) {
                composer.createNode(titleRowCreator)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            val titleRowUpdater = NodeUpdater.of(composer)
            NodeUpdater.set(titleRowUpdater, titleRowPolicy, setters.measurePolicySetter())
            NodeUpdater.set(titleRowUpdater, titleRowDensity, setters.densitySetter())
            NodeUpdater.set(titleRowUpdater, titleRowLayoutDir, setters.layoutDirectionSetter())
            NodeUpdater.set(titleRowUpdater, titleRowViewConfig, setters.viewConfigSetter())
            composer.enableReusing()
            titleRowContent.invoke(UpdateScope.box(UpdateScope.of(composer)), composer, 0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-678309503)
            val titleRowScope = RowContentScopeImpl.INSTANCE
            composer.startReplaceableGroup(1488448223)
            // A 20 dp leading gap comes first, then a 17 dp icon turned 180 degrees whose click
            // runs FinishActivityAction with the activity.
            SpacerComposables.spacer(SizeModifiers.width(root, DpUnits.dp(20f)), composer, 6)
            IconComposables.icon(PainterResources.painterResource(2131165405, composer, 0), null,
                    ClickableModifiers.clickableDefault(
                            RotateModifiers.rotate(SizeModifiers.size(root, DpUnits.dp(17f)), 180.0f), false, null,
                            null, FinishActivityAction(activity), 7, null), 0L, composer, 56, 8)
            // A 4 dp gap separates the icon from the folder name.
            SpacerComposables.spacer(SizeModifiers.width(root, DpUnits.dp(4f)), composer, 6)
            // name is null when folder.value is null (or the folder's name is), and in that case
            // no text is emitted.
            val name = folder.value?.name
            // This group wraps the conditional text, so it is opened and closed whether or not the
            // name is shown.
            composer.startReplaceableGroup(137782662)
            if (name != null) {
                TextComposables.text(name, null, 0L, TextUnits.sp(20), null, null, null, 0L, null, null, 0L, 0, false,
                        0, null, null, composer, 3072, 0, 65526)
            }
            // Closes the conditional group, the three inner row groups, the node and the two outer
            // groups of the title row.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()

            // Row with the action button at the end
            val actionRowModifier = SizeModifiers.fillMaxWidthDefault(root, 0.0f, 1, null)
            val actionRowAlignment = alignment.centerVertically()
            // End arrangement places the icon button and its trailing 10 dp spacer at the end of
            // the row.
            val actionRowArrangement = arrangement.end()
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
            composer.startReplaceableGroup(-681825706)
            // Remembered click handler, recreated only when the flag state changes
            composer.startReplaceableGroup(1157296644)
            // flag is checked for change first. On first composition the remembered slot holds the
            // empty marker, so a ToggleFlagAction is created and stored. Later runs reuse that
            // object until changed(flag) reports true, which replaces it.
            val flagChanged = composer.changed(flag)
            var onToggle: Any? = composer.rememberedValue()
            if (flagChanged || onToggle === UiComposer.MARKERS.empty()) {
                onToggle = ToggleFlagAction(flag)
                composer.updateRememberedValue(onToggle)
            }
            composer.endReplaceableGroup()
            // The remembered handler is cast back to a no-argument callback and passed as the
            // button's click; the icon content is a MenuIconContent built from flag, activity and
            // stickies.
            IconButtons.iconButton(onToggle as NoArgFunction<VoidResult>, null, false, null,
                    ComposableLambdas.composableLambda(composer, -1360841742, true,
                            MenuIconContent(flag, activity, stickies)) as TwoArgFunction<UiComposer, Int, VoidResult>,
                    composer, 24576, 14)
            // A 10 dp trailing gap follows the button.
            SpacerComposables.spacer(SizeModifiers.width(root, DpUnits.dp(10f)), composer, 6)
            // Closes the action row: three inner groups, the node, then two outer groups.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()

            // Closes the box opened above the title row, in the same reverse order.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()

            // A 5 dp gap separates the box from the text field, inside the column.
            SpacerComposables.spacer(SizeModifiers.size(root, DpUnits.dp(5f)), composer, 6)
            // The hint comes from a string resource read through the activity context.
            val hint = context.getString(2131755337)
            // QuickNoteTextField receives the searchText state object itself, not its current
            // value.
            QuickNoteTextFields.QuickNoteTextField(searchText, hint, composer, 6)
            // Closes the column, the last open node, so every start call in this method is matched
            // by this point.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            // Ends the trace event started above; the start key matches the one TopBarContent
            // passes to composableLambda for this content.
            if (CompositionTracing.isTraceInProgress()) {
                CompositionTracing.traceEventEnd()
            }
        }
    }
}
