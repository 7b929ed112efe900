package com.mt.copyidea.view.activity.feature

import android.os.Bundle

import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.view.base.BaseActivity

import unnamed.ArityLambda
import unnamed.ActivityContent
import unnamed.AppTheme
import unnamed.Callback2
import unnamed.ComposableLambdas
import unnamed.ComposeTrace
import unnamed.RestartScope
import unnamed.StickyInfoScreen
import unnamed.SystemBars
import unnamed.SystemBarsRemember
import unnamed.ThemeAccess
import unnamed.UiComposer
import unnamed.UnitValue

/**
 * Screen that shows one sticky item, looked up by the "sid" intent extra; the theme, status bar,
 * header and content hooks come from BaseActivity.
 */
class StickyInfoActivity : BaseActivity() {
    val app = IdeaApplication.getInstance()
    /**
     * These ids are read once, when the activity is constructed, so later changes to the model's
     * id states are not seen here.
     */
    val pid = app.model.primaryIdState().value.toLong()
    val sid = app.model.secondaryIdState().value.toLong()
    val tid = app.model.tertiaryIdState().value.toLong()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initExtras(savedInstanceState)
        shouldUseDefaultTheme()

        // Root content lambda; the Compose runtime calls it through invoke with a composer and a
        // changed-flags integer.
        class OnCreateContent : ArityLambda(2), Callback2 {
            fun content(composer: UiComposer, changed: Int) {
                // Skip when nothing changed and the composer allows skipping
                if ((changed and 0b1011) == 0b0010 && composer.canSkip()) {
                    composer.skipToEnd()
                } else {
                    if (ComposeTrace.isTracing())
                        ComposeTrace.traceStart(181135716, changed, -1, "com.mt.copyidea.view.activity.feature.StickyInfoActivity.onCreate.<anonymous> (StickyInfoActivity.kt:32)")
                    AppTheme.apply(
                        false,
                        ComposableLambdas.remember(composer, -1820358434, true, ScaffoldContent(this@StickyInfoActivity)) as Callback2,
                        composer,
                        48,
                        1
                    )
                    if (ComposeTrace.isTracing())
                        ComposeTrace.traceEnd()
                }
            }

            override fun invoke(p1: Any?, p2: Any?): Any? {
                content(p1 as UiComposer, (p2 as Number).toInt())
                return UnitValue.INSTANCE
            }
        }

        // The key 181135716 matches the trace id in OnCreateContent; the final 1 marks the second
        // argument as defaulted, so null stands for "use the default".
        ActivityContent.attach(this, null, ComposableLambdas.create(181135716, true, OnCreateContent()), 1, null)
    }

    override fun shouldUseDefaultTheme(): Boolean {
        // Always true, so every screen of this activity gets the default theme.
        return true
    }

    override fun renderStatusBar(composer: UiComposer, changed: Int) {
        val restarted = composer.startRestart(1475576405)
        // Bit 0 of changed forces recomposition; without it, and when the composer allows
        // skipping, the whole body is skipped.
        if ((changed and 1) == 0 && restarted.canSkip()) {
            restarted.skipToEnd()
        } else {
            if (ComposeTrace.isTracing())
                ComposeTrace.traceStart(1475576405, changed, -1, "com.mt.copyidea.view.activity.feature.StickyInfoActivity.StatusBar (StickyInfoActivity.kt:27)")
            if (ComposeTrace.isTracing())
                ComposeTrace.traceEnd()
        }
        val scope: RestartScope? = restarted.endRestart()
        if (scope != null) {
            class StatusBarRestart : ArityLambda(2), Callback2 {
                fun restart(nextComposer: UiComposer, flags: Int) {
                    // Bit 0 is ORed in so the restarted call always runs the body instead of
                    // skipping it again.
                    this@StickyInfoActivity.renderStatusBar(nextComposer, changed or 1)
                }

                override fun invoke(p1: Any?, p2: Any?): Any? {
                    restart(p1 as UiComposer, (p2 as Number).toInt())
                    return UnitValue.INSTANCE
                }
            }
            scope.setRestart(StatusBarRestart())
        }
    }

    override fun renderHeader(composer: UiComposer, changed: Int) {
        val restarted = composer.startRestart(1047030077)
        if ((changed and 1) == 0 && restarted.canSkip()) {
            restarted.skipToEnd()
        } else {
            if (ComposeTrace.isTracing())
                ComposeTrace.traceStart(1047030077, changed, -1, "com.mt.copyidea.view.activity.feature.StickyInfoActivity.Header (StickyInfoActivity.kt:45)")
            // The trailing 1 marks the first argument as defaulted, which is why null is passed
            // for it.
            val topBar = SystemBarsRemember.remember(null, restarted, 0, 1)
            val theme = ThemeAccess.INSTANCE
            val themeFlags = ThemeAccess.stableFlags
            // Both bars take their colours and light flag from the current theme, so the bar icons
            // follow the theme's light or dark setting.
            SystemBars.setStatusBar(
                topBar,
                theme.colors(restarted, themeFlags).topBarColor(),
                theme.colors(restarted, themeFlags).isLight(),
                null,
                4,
                null
            )
            SystemBars.setNavigationBar(
                topBar,
                theme.colors(restarted, themeFlags).bottomBarColor(),
                theme.colors(restarted, themeFlags).isLight(),
                false,
                null,
                12,
                null
            )
            if (ComposeTrace.isTracing())
                ComposeTrace.traceEnd()
        }
        val scope: RestartScope? = restarted.endRestart()
        if (scope != null) {
            class HeaderRestart : ArityLambda(2), Callback2 {
                fun restart(nextComposer: UiComposer, flags: Int) {
                    this@StickyInfoActivity.renderHeader(nextComposer, changed or 1)
                }

                override fun invoke(p1: Any?, p2: Any?): Any? {
                    restart(p1 as UiComposer, (p2 as Number).toInt())
                    return UnitValue.INSTANCE
                }
            }
            scope.setRestart(HeaderRestart())
        }
    }

    override fun renderContent(composer: UiComposer, changed: Int) {
        // There is no skip check here, so the content runs on every recomposition.
        val restarted = composer.startRestart(-1620868979)
        if (ComposeTrace.isTracing())
            ComposeTrace.traceStart(-1620868979, changed, -1, "com.mt.copyidea.view.activity.feature.StickyInfoActivity.Content (StickyInfoActivity.kt:61)")
        // A missing "sid" extra falls back to 0, and the screen is then shown with that id.
        StickyInfoScreen.show(intent.getLongExtra("sid", 0L), restarted, 0)
        if (ComposeTrace.isTracing())
            ComposeTrace.traceEnd()
        val scope: RestartScope? = restarted.endRestart()
        if (scope != null) {
            class ContentRestart : ArityLambda(2), Callback2 {
                fun restart(nextComposer: UiComposer, flags: Int) {
                    this@StickyInfoActivity.renderContent(nextComposer, changed or 1)
                }

                override fun invoke(p1: Any?, p2: Any?): Any? {
                    restart(p1 as UiComposer, (p2 as Number).toInt())
                    return UnitValue.INSTANCE
                }
            }
            scope.setRestart(ContentRestart())
        }
    }
}
