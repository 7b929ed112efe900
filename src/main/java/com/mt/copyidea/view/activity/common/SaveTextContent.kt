package com.mt.copyidea.view.activity.common

import android.content.Context
import com.mt.copyidea.R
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
import unnamed.IconViews
import unnamed.Layouts
import unnamed.Modifier
import unnamed.PainterResources
import unnamed.Sizes
import unnamed.SkippableUpdater
import unnamed.Spacers
import unnamed.Texts
import unnamed.Traces
import unnamed.Updater

/**
 * Column with the save icon, a 16 dp gap and the localized save label, centered in the panel.
 */
class SaveTextContent(private val activity: FloatingCTRLActivity): (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Skips when nothing changed; the content depends only on the activity.
        if ((changed and 0xb) == 2 && composer.skipping()) {
            composer.skipToGroupEnd()
        } else {
            if (Traces.isTraceInProgress()) {
                Traces.traceEventStart(-1003969633, changed, -1, "com.mt.copyidea.view.activity.common.FloatingCTRLActivity.onCreate.<anonymous>.<anonymous>.<anonymous>.<anonymous> (FloatingCTRLActivity.kt:151)")
            }
            val modifier = Sizes.fillMaxSize(Modifier.companion, 0.0f, 1, null)
            val horizontalAlignment = Alignment.companion.centerHorizontally()
            val verticalArrangement = Arrangement.INSTANCE.center()
            // The activity serves as Context for resolving the save string.
            val context: Context = activity
            composer.startReplaceableGroup(-483455358)
            // Flag 54 marks arrangement and alignment as static, so the policy is remembered.
            val measurePolicy = Columns.columnMeasurePolicy(verticalArrangement, horizontalAlignment, composer, 54)
            composer.startReplaceableGroup(-1323940314)
            val density = composer.consume(CompositionLocals.localDensity())
            val layoutDirection = composer.consume(CompositionLocals.localLayoutDirection())
            val viewConfiguration = composer.consume(CompositionLocals.localViewConfiguration())
            val node = ComposeUiNode.companion
            val factory = node.factory()
            val skippableContent = Layouts.materializerOf(modifier)
            // Only a UI applier can take this node; any other applier fails before emission.
            if (composer.applier() !is Applier<*>) {
                Composables.invalidApplier()
            }
            // Emits the centered column node
            composer.startReusableNode()
            // Creates the node on first composition, otherwise reuses the existing one.
            if (composer.inserting()) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            // Reuse is off during property writes so a reused node gets fresh values.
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
            composer.startReplaceableGroup(1418810517)
            // Drawable icon tinted white at 62 dp, same size as the vector icon in
            // IconTextContent.
            IconViews.iconPainter(
                PainterResources.painterResource(R.drawable.ic_save_style, composer, 0),
                null,
                Sizes.size(Modifier.companion, Dps.dp(62)),
                Color.companion.white(),
                composer,
                3512,
                0
            )
            Spacers.spacer(Sizes.size(Modifier.companion, Dps.dp(16)), composer, 6)
            // The string is read at composition time, so a locale change needs recomposition to
            // show.
            Texts.text(context.getString(R.string.save), null, Color.companion.white(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer,
                384, 0, 65530)
            // Ends close content groups, node and outer groups in reverse order of opening.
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
