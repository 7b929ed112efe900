package com.mt.copyidea.view.activity.common

import unnamed.Alignment
import unnamed.Applier
import unnamed.Arrangement
import unnamed.Color
import unnamed.Columns
import unnamed.Composables
import unnamed.ComposeUiNode
import unnamed.Composer
import unnamed.CompositionLocals
import unnamed.Dps
import unnamed.IconVectors
import unnamed.IconViews
import unnamed.Icons
import unnamed.Layouts
import unnamed.Modifier
import unnamed.MutableState
import unnamed.Sizes
import unnamed.SkippableUpdater
import unnamed.Spacers
import unnamed.Texts
import unnamed.Traces
import unnamed.Updater

/**
 * Column of an icon, a 16 dp gap and the label text, centered both ways in the panel.
 */
class IconTextContent(private val label: MutableState<String>): (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Skips the whole column when the composer reports no changed inputs.
        if ((changed and 0xb) == 2 && composer.skipping()) {
            composer.skipToGroupEnd()
        } else {
            if (Traces.isTraceInProgress()) {
                Traces.traceEventStart(-1126873570, changed, -1, "com.mt.copyidea.view.activity.common.FloatingCTRLActivity.onCreate.<anonymous>.<anonymous>.<anonymous>.<anonymous> (FloatingCTRLActivity.kt:126)")
            }
            val modifier = Sizes.fillMaxSize(Modifier.companion, 0.0f, 1, null)
            val horizontalAlignment = Alignment.companion.centerHorizontally()
            val verticalArrangement = Arrangement.INSTANCE.center()
            composer.startReplaceableGroup(-483455358)
            // Flag 54 marks arrangement and alignment as static, so the policy is remembered and
            // not rebuilt.
            val measurePolicy = Columns.columnMeasurePolicy(verticalArrangement, horizontalAlignment, composer, 54)
            composer.startReplaceableGroup(-1323940314)
            val density = composer.consume(CompositionLocals.localDensity())
            val layoutDirection = composer.consume(CompositionLocals.localLayoutDirection())
            val viewConfiguration = composer.consume(CompositionLocals.localViewConfiguration())
            val node = ComposeUiNode.companion
            val factory = node.factory()
            val skippableContent = Layouts.materializerOf(modifier)
            // A column node can only be added under a UI applier; otherwise composition fails
            // here.
            if (composer.applier() !is Applier<*>) {
                Composables.invalidApplier()
            }
            // Emits the centered column node
            composer.startReusableNode()
            // Inserting creates the node; otherwise the node from the previous composition is
            // reused.
            if (composer.inserting()) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            // Reuse is turned off while properties are written so a reused node takes the current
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
            composer.startReplaceableGroup(-1163856341)
            composer.startReplaceableGroup(1295906580)
            IconViews.icon(
                IconVectors.filledVector(Icons.Filled.INSTANCE),
                null,
                Sizes.size(Modifier.companion, Dps.dp(62)),
                Color.companion.white(),
                composer,
                3504,
                0
            )
            Spacers.spacer(Sizes.size(Modifier.companion, Dps.dp(16)), composer, 6)

            // Reading label.value here subscribes this lambda, so clipboard updates recompose only
            // the text.
            Texts.text(label.value, null, Color.companion.white(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer,
                384, 0, 65530)
            // Closes the three content groups, the node and the two outer groups in reverse order
            // of opening.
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
    }
}
