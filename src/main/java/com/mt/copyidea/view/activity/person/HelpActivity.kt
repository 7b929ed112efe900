package com.mt.copyidea.view.activity.person

import android.annotation.SuppressLint
import android.webkit.WebView

import com.mt.copyidea.R
import com.mt.copyidea.view.base.BaseActivity

import unnamed.Alignment
import unnamed.AppBars
import unnamed.Applier
import unnamed.Arrangement
import unnamed.BoxWithConstraintsLayout
import unnamed.BoxWithConstraintsScope
import unnamed.ClickableModifiers
import unnamed.ComposableLambdas
import unnamed.Composables
import unnamed.ComposeUiNode
import unnamed.Composer
import unnamed.ComposerTrace
import unnamed.CompositionLocals
import unnamed.DpUnits
import unnamed.IconComposables
import unnamed.Layouts
import unnamed.MaterialTheme
import unnamed.Modifier
import unnamed.PaddingModifiers
import unnamed.PaddingValues
import unnamed.PainterResources
import unnamed.RotateModifiers
import unnamed.RowLayouts
import unnamed.RowScope
import unnamed.RowScopeInstance
import unnamed.Scaffolds
import unnamed.SizeModifiers
import unnamed.SkippableUpdater
import unnamed.Updater
import unnamed.WebViews

class HelpActivity : BaseActivity() {

    override fun renderHeader(composer: Composer?, changed: Int) {
        val restartComposer = composer!!.startRestartGroup(1923895670)
        // Bit 1 of changed forces this to run again. Without it, the header is skipped when the
        // composer reports that it is skipping.
        if ((changed and 1) == 0 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd()
        } else {
            if (ComposerTrace.isTraceInProgress()) {
                ComposerTrace.traceEventStart(1923895670, changed, -1, "com.mt.copyidea.view.activity.person.HelpActivity.Header (HelpActivity.kt:23)")
            }
            if (ComposerTrace.isTraceInProgress()) {
                ComposerTrace.traceEventEnd()
            }
        }
        // The restart lambda passes changed or 1, so a scheduled recomposition always runs the
        // body instead of skipping it.
        restartComposer.endRestartGroup()?.updateScope({ nextComposer: Composer, _: Int ->
            renderHeader(nextComposer, changed or 1)
        })
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun renderContent(composer: Composer?, changed: Int) {
        var dirty = changed
        val restartComposer = composer!!.startRestartGroup(-252864474)
        // The low three bits of changed describe this. If no state is given, the composer is
        // asked: 4 means the activity changed and 2 means it is the same.
        if ((changed and 0xe) == 0) {
            dirty = (if (restartComposer.changed(this)) 4 else 2) or changed
        }
        // A masked value of 2 means the activity is unchanged and no forced run is pending. Only
        // then can the whole body be skipped.
        if ((dirty and 0xb) == 2 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd()
        } else {
            if (ComposerTrace.isTraceInProgress()) {
                ComposerTrace.traceEventStart(-252864474, dirty, -1, "com.mt.copyidea.view.activity.person.HelpActivity.Content (HelpActivity.kt:28)")
            }
            val url = getString(R.string.help_web_url)
            // The web state is remembered for this url, so recompositions keep the same page state
            // instead of reloading.
            val state = WebViews.rememberWebViewState(url, null, restartComposer, 0, 2)
            Scaffolds.scaffold(SizeModifiers.fillMaxSize(Modifier.COMPANION, 0.0f, 1, null), null, (ComposableLambdas.composableLambda(restartComposer, -1512769023, true, { xy2: Composer, i1: Int ->
                if ((i1 and 0xb) == 2 && xy2.getSkipping()) {
                    xy2.skipToGroupEnd()
                } else {
                    if (ComposerTrace.isTraceInProgress()) {
                        ComposerTrace.traceEventStart(-1512769023, i1, -1, "com.mt.copyidea.view.activity.person.HelpActivity.Content.<anonymous> (HelpActivity.kt:33)")
                    }
                    AppBars.topAppBar(null, MaterialTheme.INSTANCE.getColors(xy2, MaterialTheme.STABLE).getSurface(), 0L, 0.0f, null, (ComposableLambdas.composableLambda(xy2, 485255666, true, { topAppBarScope: RowScope, barComposer: Composer, barChanged: Int ->
                        if ((barChanged and 0x51) == 16 && barComposer.getSkipping()) {
                            barComposer.skipToGroupEnd()
                        } else {
                            if (ComposerTrace.isTraceInProgress()) {
                                ComposerTrace.traceEventStart(485255666, barChanged, -1, "com.mt.copyidea.view.activity.person.HelpActivity.Content.<anonymous>.<anonymous> (HelpActivity.kt:34)")
                            }
                            BoxWithConstraintsLayout.boxWithConstraints(PaddingModifiers.symmetricPadding(SizeModifiers.fillMaxSize(Modifier.COMPANION, 0.0f, 1, null), DpUnits.dp(16), DpUnits.dp(0)), Alignment.COMPANION.getCenterStart(), false, (ComposableLambdas.composableLambda(barComposer, 1700910556, true, { boxScope: BoxWithConstraintsScope, boxComposer: Composer, boxChanged: Int ->
                                if ((boxChanged and 0x51) == 16 && boxComposer.getSkipping()) {
                                    boxComposer.skipToGroupEnd()
                                } else {
                                    if (ComposerTrace.isTraceInProgress()) {
                                        ComposerTrace.traceEventStart(1700910556, boxChanged, -1, "com.mt.copyidea.view.activity.person.HelpActivity.Content.<anonymous>.<anonymous>.<anonymous> (HelpActivity.kt:39)")
                                    }
                                    val companion = Modifier.COMPANION
                                    val rowModifier = SizeModifiers.fillMaxSize(companion, 0.0f, 1, null)
                                    val verticalAlignment = Alignment.COMPANION.getCenterVertically()
                                    val horizontalArrangement = Arrangement.INSTANCE.getStart()
                                    val activity = this@HelpActivity
                                    // Row layout holding the back icon
                                    boxComposer.startReplaceableGroup(693286680)
                                    val measurePolicy = RowLayouts.rowMeasurePolicy(horizontalArrangement, verticalAlignment, boxComposer, 54)
                                    boxComposer.startReplaceableGroup(-1323940314)
                                    val density = boxComposer.consume(CompositionLocals.getLocalDensity())
                                    val layoutDirection = boxComposer.consume(CompositionLocals.getLocalLayoutDirection())
                                    val viewConfiguration = boxComposer.consume(CompositionLocals.getLocalViewConfiguration())
                                    val uiNode = ComposeUiNode.COMPANION
                                    val factory = uiNode.getConstructor()
                                    val skippableUpdate = Layouts.materializerOf(rowModifier)
                                    // A node may only be emitted into a composer whose applier
                                    // builds UI nodes. Otherwise this fails before any node is
                                    // created.
                                    if (boxComposer.getApplier() !is Applier<*>) {
                                        Composables.invalidApplier()
                                    }
                                    boxComposer.startReusableNode()
                                    // A new node is created only on first insertion. Later
                                    // recompositions reuse the existing node instead of building a
                                    // new one.
                                    if (boxComposer.getInserting()) {
                                        boxComposer.createNode(factory)
                                    } else {
                                        boxComposer.useNode()
                                    }
                                    // Reuse is switched off while the measure policy, density,
                                    // layout direction and view configuration are written. This
                                    // ensures these setters are applied to the current node.
                                    boxComposer.disableReusing()
                                    val updater = Updater.of(boxComposer)
                                    Updater.set(updater, measurePolicy, uiNode.getSetMeasurePolicy())
                                    Updater.set(updater, density, uiNode.getSetDensity())
                                    Updater.set(updater, layoutDirection, uiNode.getSetLayoutDirection())
                                    Updater.set(updater, viewConfiguration, uiNode.getSetViewConfiguration())
                                    boxComposer.enableReusing()
                                    // The row modifier is materialized after the node properties
                                    // are set, so it attaches to the node built above.
                                    skippableUpdate(SkippableUpdater.box(SkippableUpdater.of(boxComposer)), boxComposer, 0)
                                    boxComposer.startReplaceableGroup(2058660585)
                                    boxComposer.startReplaceableGroup(-678309503)
                                    val rowScope = RowScopeInstance.INSTANCE
                                    boxComposer.startReplaceableGroup(-2000069896)
                                    val painter = PainterResources.painterResource(R.drawable.icon_back, boxComposer, 0)
                                    // The back icon is drawn at 17 dp and turned 180 degrees, so
                                    // the drawable appears mirrored end to end.
                                    val iconModifier = RotateModifiers.rotate(SizeModifiers.size(companion, DpUnits.dp(17)), 180.0f)
                                    // Remembered click handler that closes the page
                                    boxComposer.startReplaceableGroup(1157296644)
                                    // The close handler is kept in the slot table. It is rebuilt
                                    // only on first composition or when the activity instance
                                    // differs. Otherwise clickable would receive a new lambda on
                                    // every recomposition.
                                    val activityChanged = boxComposer.changed(activity)
                                    var onBack = boxComposer.rememberedValue()
                                    if (activityChanged || onBack == Composer.COMPANION.getEmpty()) {
                                        // Clicking the icon finishes the activity. There is no
                                        // confirmation and no back stack handling here.
                                        onBack = { activity.finish() }
                                        boxComposer.updateRememberedValue(onBack)
                                    }
                                    boxComposer.endReplaceableGroup()
                                    // The icon has no content description, so accessibility
                                    // services get no label for it.
                                    IconComposables.icon(painter, null, ClickableModifiers.clickable(iconModifier, false, null, null, onBack as () -> Unit, 7, null), MaterialTheme.INSTANCE.getColors(boxComposer, MaterialTheme.STABLE).getOnSurface(), boxComposer, 56, 0)
                                    boxComposer.endReplaceableGroup()
                                    boxComposer.endReplaceableGroup()
                                    boxComposer.endReplaceableGroup()
                                    // The row node is closed before its two outer groups. This
                                    // mirrors the start order above.
                                    boxComposer.endNode()
                                    boxComposer.endReplaceableGroup()
                                    boxComposer.endReplaceableGroup()
                                    if (ComposerTrace.isTraceInProgress()) {
                                        ComposerTrace.traceEventEnd()
                                    }
                                }
                            }) as (BoxWithConstraintsScope, Composer, Int) -> Unit), barComposer, 3126, 4)
                            if (ComposerTrace.isTraceInProgress()) {
                                ComposerTrace.traceEventEnd()
                            }
                        }
                    }) as (RowScope, Composer, Int) -> Unit), xy2, 196608, 29)
                    if (ComposerTrace.isTraceInProgress()) {
                        ComposerTrace.traceEventEnd()
                    }
                }
            }) as (Composer, Int) -> Unit), null, null, null, 0, false, null, false, null, 0.0f, 0L, 0L, 0L, 0L, 0L, null, (ComposableLambdas.composableLambda(restartComposer, 712397127, true, { innerPadding: PaddingValues, xy2: Composer, i2: Int ->
                var contentDirty = i2
                // Bits 1 to 3 of i2 track the inner padding from the scaffold. They are filled in
                // only when the caller gave no state for it.
                if ((i2 and 0xe) == 0) {
                    contentDirty = (if (xy2.changed(innerPadding)) 4 else 2) or i2
                }
                // A masked value of 18 means the padding is unchanged and nothing forced a run. In
                // that case the web view call is skipped.
                if ((contentDirty and 0x5b) == 18 && xy2.getSkipping()) {
                    xy2.skipToGroupEnd()
                } else {
                    if (ComposerTrace.isTraceInProgress()) {
                        ComposerTrace.traceEventStart(712397127, i2, -1, "com.mt.copyidea.view.activity.person.HelpActivity.Content.<anonymous> (HelpActivity.kt:59)")
                    }

                    // The padding from the scaffold keeps the page clear of the top bar.
                    WebViews.webView(state, PaddingModifiers.padding(Modifier.COMPANION, innerPadding), false, null, { webView: WebView ->
                        webView.getSettings().setJavaScriptEnabled(true)
                    }, null, null, null, null, xy2, 24576, 492)
                    if (ComposerTrace.isTraceInProgress()) {
                        ComposerTrace.traceEventEnd()
                    }
                }
            }) as (PaddingValues, Composer, Int) -> Unit), restartComposer, 390, 100663296, 262138)
            if (ComposerTrace.isTraceInProgress()) {
                ComposerTrace.traceEventEnd()
            }
        }
        // Content recomposes through this scope with the forced bit set, which is the same rule
        // the header uses.
        restartComposer.endRestartGroup()?.updateScope({ nextComposer: Composer, _: Int ->
            renderContent(nextComposer, changed or 1)
        })
    }

}
