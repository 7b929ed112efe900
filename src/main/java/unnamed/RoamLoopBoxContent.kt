/*
 * Composes a 54dp rounded clickable surface while ids is non-empty and a 14sp see_next text while
 * it is empty. The two animatedVisibility calls use opposite conditions on ids, so one animates in
 * as the other animates out. A click on the surface only acts when isRunning is true and ids is
 * non-empty. It then clears isRunning and launches RoamLoopStageSequence in scope. The sequence
 * works on the same state holders this class was given, so the UI and the running sequence share
 * state only through those StateValue objects.
 */
package unnamed

import android.content.Context
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.R

/**
 * Implemented as a function object so it can be passed wherever a (ConstraintsBoxScope,
 * ComposerRef, Int) content function is expected. Most fields are not read here; they are only
 * forwarded to the stage sequence on click.
 */
class RoamLoopBoxContent(
    private val ids: StateList<Long>,
    private val isRunning: StateValue<Boolean>,
    private val scope: TaskScope,
    private val isLooping: StateValue<Boolean>,
    private val application: IdeaApplication,
    private val saveWidgetId: (Context, Int, Long, Long, Long) -> Unit,
    private val context: Context,
    private val currentId: StateValue<Long>,
    private val stageIdA: StateValue<Long>,
    private val stageIdB: StateValue<Long>,
    private val isFirstStage: StateValue<Boolean>,
    private val isSecondStage: StateValue<Boolean>,
    private val stageIndex: StateValue<Int>,
    private val offset1: StateValue<Float>,
    private val offset2: StateValue<Float>,
    private val offset3: StateValue<Float>,
    private val offset4: StateValue<Float>,
    private val offset5: StateValue<Float>,
    private val offset6: StateValue<Float>,
    private val offset7: StateValue<Float>,
    private val offset8: StateValue<Float>,
    private val offset9: StateValue<Float>,
) : (ConstraintsBoxScope, ComposerRef, Int) -> Unit {

    override fun invoke(
        boxScope: ConstraintsBoxScope,
        composer: ComposerRef,
        changed: Int,
    ) {
        composeBoxContent(
            boxScope,
            composer,
            changed
        )
    }

    /**
     * Emits both visibility blocks inside one group. The trace start and end calls are each
     * guarded by the same isTraceInProgress check so they stay paired.
     */
    fun composeBoxContent(
        boxScope: ConstraintsBoxScope,
        composer: ComposerRef,
        changed: Int
    ) {
        // 参数未变化且可以跳过时，直接跳到组尾
        if ((((changed and 81) == 16) && composer.isSkipping())) {
            composer.skipToGroupEnd()
        } else {
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventStart(
                    -1452171128,
                    changed,
                    -1,
                    "com.mt.copyidea.view.compose.home.RoamLoop.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RoamLoop.kt:669)"
                )
            }
            // visible is computed once per composition. The click handler re-checks ids when the
            // click happens, because the list may have changed since this value was read.
            val visible = !ids.isEmpty()
            // The size modifier bounds the animated container at 54dp, and the inner surface
            // applies the same 54dp again to its own clickable modifier.
            AnimatedVisibilities.animatedVisibility(visible, SizeModifiers.size(ModifierRef.base, DpUnits.dp(54)), ComposableLambdas.composableLambda(composer, 1042621675, true, fun (
                animatedContentScope: AnimatedScope,
                composer: ComposerRef,
                changed: Int
            ): Unit {
                if (ComposeTracing.isTraceInProgress()) {
                    ComposeTracing.traceEventStart(
                        1042621675,
                        changed,
                        -1,
                        "com.mt.copyidea.view.compose.home.RoamLoop.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RoamLoop.kt:670)"
                    )
                }
                val size = SizeModifiers.size(ModifierRef.base, DpUnits.dp(54))
                // 记住同一个交互源，只在首次组合时创建
                var interactionSource = composer.rememberedValue()
                if (interactionSource === ComposerRef.Companion.empty()) {
                    interactionSource = InteractionSources.create()
                    composer.updateRememberedValue(interactionSource)
                }
                val clickableModifier = ClickableModifiers.clickable(
                    size,
                    interactionSource as InteractionSource,
                    null,
                    false,
                    null,
                    null,
                    {
                        // 正在运行且列表非空时，停止运行并启动阶段序列
                        if ((isRunning.value && !ids.isEmpty())) {
                            // isRunning is cleared before the launch. A second click that arrives
                            // before anything sets isRunning back to true fails the guard, so it
                            // cannot start another sequence.
                            isRunning.setValue(false)
                            // The sequence gets every field except ids and scope, plus a trailing
                            // null. It runs in scope, not in this composition, so it keeps running
                            // after the click handler returns.
                            CoroutineLaunchers.launch(
                                scope,
                                null,
                                null,
                                RoamLoopStageSequence(
                                    isLooping,
                                    application,
                                    saveWidgetId,
                                    context,
                                    currentId,
                                    stageIdA,
                                    stageIdB,
                                    isFirstStage,
                                    isSecondStage,
                                    isRunning,
                                    stageIndex,
                                    offset1,
                                    offset2,
                                    offset3,
                                    offset4,
                                    offset5,
                                    offset6,
                                    offset7,
                                    offset8,
                                    offset9,
                                    null
                                ),
                                3,
                                null
                            )
                        }
                    },
                    28,
                    null
                )
                // The colour is looked up from the theme on every composition of this block rather
                // than being stored.
                val surfaceColor = AppTheme.instance.colors(
                    composer,
                    AppTheme.stableFlags
                ).surfaceColor()
                // A corner radius of 27dp is half of the 54dp size, so the surface is drawn as a
                // circle. Its inner content comes from a shared singleton, not from this class.
                Surfaces.surface(
                    clickableModifier,
                    RoundedShapes.rounded(DpUnits.dp(27)),
                    surfaceColor,
                    0L,
                    null,
                    0.0f,
                    RoamLoopSingletons.instance.surfaceContent(),
                    composer,
                    1572864,
                    56
                )
                if (ComposeTracing.isTraceInProgress()) {
                    ComposeTracing.traceEventEnd()
                }
            }) as (AnimatedScope, ComposerRef, Int) -> Unit, composer, 432, 0);
            // The condition is the inverse of visible, and no modifier is passed, so this text
            // takes the button's place at its natural size when the list empties.
            AnimatedVisibilities.animatedVisibility((ids.isEmpty()), null, ComposableLambdas.composableLambda(composer, -271821854, true, fun (
                animatedContentScope: AnimatedScope,
                composer: ComposerRef,
                changed: Int
            ): Unit {
                if (ComposeTracing.isTraceInProgress()) {
                    ComposeTracing.traceEventStart(
                        -271821854,
                        changed,
                        -1,
                        "com.mt.copyidea.view.compose.home.RoamLoop.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RoamLoop.kt:753)"
                    )
                }
                // The string is resolved through the stored context rather than the composition's
                // resources. width holds the 14sp font size passed to text, not a width.
                val empty = context.getString(R.string.see_next)
                val width = TextUnits.sp(14)
                // The colour is a fixed ARGB literal, so this text does not follow the theme,
                // unlike the surface above.
                TextViews.text(
                    empty,
                    null,
                    ColorValues.color(4285954699L),
                    width,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    null,
                    composer,
                    3456,
                    0,
                    65522
                )
                if (ComposeTracing.isTraceInProgress()) {
                    ComposeTracing.traceEventEnd()
                }
            }) as (AnimatedScope, ComposerRef, Int) -> Unit, composer, 384, 2)
            if (ComposeTracing.isTraceInProgress()) {
                ComposeTracing.traceEventEnd()
            }
        }
    }
}
