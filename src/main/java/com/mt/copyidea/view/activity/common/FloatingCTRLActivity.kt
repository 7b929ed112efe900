@file:Suppress("UNCHECKED_CAST")

package com.mt.copyidea.view.activity.common

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.mt.copyidea.R
import unnamed.Alignment
import unnamed.Alphas
import unnamed.AnimatedVisibilities
import unnamed.AnimatedVisibilityScope
import unnamed.AnimationSpecs
import unnamed.Applier
import unnamed.Boxes
import unnamed.Color
import unnamed.ComposableLambdas
import unnamed.ComposableSingletons
import unnamed.Composables
import unnamed.ComposeUiNode
import unnamed.Composer
import unnamed.CompositionLocals
import unnamed.ContentSetter
import unnamed.CoroutineScope
import unnamed.CoroutineScopes
import unnamed.DispatcherProvider
import unnamed.Dps
import unnamed.Effects
import unnamed.FloatingControl
import unnamed.Layouts
import unnamed.Modifier
import unnamed.MutableState
import unnamed.Padding
import unnamed.Settings
import unnamed.Sizes
import unnamed.SkippableUpdater
import unnamed.SnapshotStates
import unnamed.SystemUiController
import unnamed.SystemUiControllers
import unnamed.Traces
import unnamed.Transitions
import unnamed.Updater

/**
 * Shows no visible UI of its own; it reads the clipboard once, saves new text and then finishes.
 */
class FloatingCTRLActivity : AppCompatActivity() {
    /**
     * Created with the activity and never cancelled in the shown code.
     */
    val scope: CoroutineScope = CoroutineScopes.create(DispatcherProvider.worker())


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val settings = Settings(this)
        // An empty login token means no session, so the activity shows a toast and finishes before
        // any content is set.
        if(settings.loginToken() == ""){
            Toast.makeText(this@FloatingCTRLActivity, getString(R.string.not_logged_in), Toast.LENGTH_LONG).show()
            // The return keeps setContent from running on an activity that is already finishing.
            finish()
            return
        }

        ContentSetter.setContent(this, null, ComposableLambdas.composableLambdaInstance(1250301977, true) { composer: Composer, changed: Int ->
            if ((changed and 0xb) == 2 && composer.skipping()) {
                composer.skipToGroupEnd()
            } else {
                if (Traces.isTraceInProgress()) {
                    Traces.traceEventStart(1250301977, changed, -1, "com.mt.copyidea.view.activity.common.FloatingCTRLActivity.onCreate.<anonymous> (FloatingCTRLActivity.kt:61)")
                }
                // rememberedValue returns this sentinel on first composition; each remember below
                // compares against it by identity.
                val empty = Composer.companion.empty()
                var textValue = composer.rememberedValue()
                if (textValue === empty) {
                    // The clipboard text lands here; ClipboardCheck writes it through the shared
                    // state.
                    textValue = SnapshotStates.mutableStateOf("", null, 2, null)
                    composer.updateRememberedValue(textValue)
                }
                val text = textValue as MutableState<String>
                var stepValue = composer.rememberedValue()
                if (stepValue === empty) {
                    // Selects which of the three animated panels is visible: 0, 1 or 2. Nothing
                    // shown here changes it, so only the first panel appears.
                    stepValue = SnapshotStates.mutableStateOf(0, null, 2, null)
                    composer.updateRememberedValue(stepValue)
                }
                val stepCounter = stepValue as MutableState<Int>

                // Transparent system bars
                val systemUi = SystemUiControllers.rememberSystemUiController(null, composer, 0, 1)
                SystemUiController.setSystemBarsColor(systemUi, Color.companion.transparent(), false, false, null, 14, null)
                SystemUiController.setStatusBarColor(systemUi, Color.companion.transparent(), false, null, 6, null)

                // Group start and end must stay paired; removing either corrupts the slot table.
                composer.startReplaceableGroup(-492369756)
                var labelValue = composer.rememberedValue()
                if (labelValue === empty) {
                    labelValue = SnapshotStates.mutableStateOf("", null, 2, null)
                    composer.updateRememberedValue(labelValue)
                }
                composer.endReplaceableGroup()
                val label = labelValue as MutableState<String>

                // Keyed on Unit, so the check runs once per composition lifetime and is not
                // restarted on recomposition.
                Effects.launchedEffect(Unit, { ClipboardCheck(this@FloatingCTRLActivity, text, settings).check() }, composer, 70)

                // Alpha 0 makes the whole box invisible while still laid out, so the panels never
                // show on screen.
                val modifier = Alphas.alpha(Padding.padding(Sizes.fillMaxSize(Modifier.companion, 0.0f, 1, null), Dps.dp(30), Dps.dp(20)), 0.0f)
                val alignment = Alignment.companion.center()
                composer.startReplaceableGroup(733328855)
                val measurePolicy = Boxes.rememberBoxMeasurePolicy(alignment, false, composer, 6)
                composer.startReplaceableGroup(-1323940314)
                val density = composer.consume(CompositionLocals.localDensity())
                val layoutDirection = composer.consume(CompositionLocals.localLayoutDirection())
                val viewConfiguration = composer.consume(CompositionLocals.localViewConfiguration())
                val node = ComposeUiNode.companion
                val factory = node.factory()
                val skippableContent = Layouts.materializerOf(modifier)
                // Node creation requires a UI applier; any other applier fails here before a node
                // is emitted.
                if (composer.applier() !is Applier<*>) {
                    Composables.invalidApplier()
                }
                // Emits the layout node that holds the three animated states
                composer.startReusableNode()
                // On first composition a new node is created; on recomposition the existing node
                // is reused.
                if (composer.inserting()) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                // Reusing stays off while the updater sets properties, so a reused node gets fresh
                // values.
                composer.disableReusing()
                val updater = Updater.of(composer)
                Updater.set(updater, measurePolicy, node.setMeasurePolicy())
                Updater.set(updater, density, node.setDensity())
                Updater.set(updater, layoutDirection, node.setLayoutDirection())
                Updater.set(updater, viewConfiguration, node.setViewConfiguration())
                composer.enableReusing()
                skippableContent.invoke(SkippableUpdater.box(SkippableUpdater.wrap(composer)), composer, 0)
                composer.startReplaceableGroup(2058660585)
                composer.startReplaceableGroup(-2137368960)
                composer.startReplaceableGroup(1753222175)
                // The flag 560 carries the stability bits passed on to animateContent's changed
                // parameter.
                animateContent(stepCounter.value == 0, ComposableSingletons.instance.lambda1(), composer, 560)
                animateContent(
                    stepCounter.value == 1,
                    ComposableLambdas.composableLambda(composer, -2032554790, true, IconBoxContent(label)) as (AnimatedVisibilityScope, Composer, Int) -> Unit,
                    composer,
                    560
                )
                animateContent(
                    stepCounter.value == 2,
                    ComposableLambdas.composableLambda(composer, -1909650853, true, SaveButtonContent(this@FloatingCTRLActivity)) as (AnimatedVisibilityScope, Composer, Int) -> Unit,
                    composer,
                    560
                )
                // These ends close the three groups opened above in reverse order, then the node
                // and the two outer groups.
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                if (Traces.isTraceInProgress()) {
                    Traces.traceEventEnd()
                }
            }
        }, 1, null)
    }

    override fun onDestroy() {
        // Disables floating control when the activity goes away, including the early finish when
        // not logged in.
        FloatingControl.Defaults.forceDisabled(FloatingControl.instance, null, false, 3, null)
        super.onDestroy()
    }

    // Fades the content in and out as visible changes
    fun animateContent(visible: Boolean, content: (AnimatedVisibilityScope, Composer, Int) -> Unit, composer: Composer, changed: Int){
        // Restart group lets this call be recomposed on its own through the updateScope below.
        val restartComposer = composer.startRestartGroup(1672160179)
        var dirty = changed
        // When the caller gives no stability info, compares visible here: 4 means changed, 2 means
        // same.
        if ((changed and 0xe) == 0) {
            dirty = (if (restartComposer.changed(visible)) 4 else 2) or changed
        }
        // Same check for content in bits 0x70: 32 means changed, 16 means same.
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (restartComposer.changedInstance(content)) 32 else 16)
        }
        // 0x5b equal to 18 means both params are unchanged, so the body can be skipped.
        if ((dirty and 0x5b) == 18 && restartComposer.skipping()) {
            restartComposer.skipToGroupEnd()
        } else {
            if (Traces.isTraceInProgress()) {
                Traces.traceEventStart(1672160179, dirty, -1, "com.mt.copyidea.view.activity.common.FloatingCTRLActivity.Animate (FloatingCTRLActivity.kt:179)")
            }
            // Both fades last 200 ms with no delay; the mask forwards visible's bits and content's
            // bits shifted by 12 into their slots.
            AnimatedVisibilities.animatedVisibility(
                visible,
                null,
                Transitions.fadeIn(AnimationSpecs.tween(200, 0, null, 6, null), 0.0f, 2, null),
                Transitions.fadeOut(AnimationSpecs.tween(200, 0, null, 6, null), 0.0f, 2, null),
                null,
                content,
                restartComposer,
                (dirty and 0xe) or 0xd80 or ((dirty shl 12) and 0x70000),
                18
            )
            if (Traces.isTraceInProgress()) {
                Traces.traceEventEnd()
            }
        }
        // On restart the same arguments are replayed with bit 1 set to force recomposition.
        restartComposer.endRestartGroup()?.updateScope { nextComposer: Composer, _: Int ->
            animateContent(visible, content, nextComposer, changed or 1)
        }
    }
}
