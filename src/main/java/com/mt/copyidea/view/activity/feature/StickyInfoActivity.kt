/*
 * Hosts a sticky-info screen in Compose. onCreate restores extras and sets content to renderPage
 * inside AppTheme. The overridden hooks colour the system bars and show StickyInfoScreen for the
 * id carried by the intent.
 */
package com.mt.copyidea.view.activity.feature

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import com.google.accompanist.systemuicontroller.rememberSystemUiController

import com.mt.copyidea.view.base.BaseActivity

import unnamed.AppTheme
import unnamed.StickyInfoScreen

class StickyInfoActivity : BaseActivity() {
    /**
     * Set at construction, before onCreate runs, from app.model values converted with toLong.
     */
    val pid = app.model.roamIdA().value.toLong()
    val sid = app.model.roamIdB().value.toLong()
    val tid = app.model.roamIdC().value.toLong()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initExtras(savedInstanceState)
        shouldUseDefaultTheme()

        // Root content: the page inside the app theme.
        setContent {
            AppTheme {
                renderPage()
            }
        }
    }

    override fun shouldUseDefaultTheme(): Boolean {
        return true
    }

    @Composable
    override fun renderStatusBar() {
    }

    @Composable
    override fun renderHeader() {
        val systemUiController = rememberSystemUiController()
        // isLight is passed as the dark-icons flag, so light themes get dark bar icons.
        systemUiController.setStatusBarColor(AppTheme.colors.bgColor, MaterialTheme.colors.isLight)
        systemUiController.setNavigationBarColor(MaterialTheme.colors.surface, MaterialTheme.colors.isLight)
    }

    @Composable
    override fun renderContent() {
        // Reads the "sid" intent extra, which falls back to 0 when absent, rather than the sid
        // field.
        StickyInfoScreen(intent.getLongExtra("sid", 0L))
    }
}
