/*
 * Shows the help page from a string resource in a full-screen web view under a top bar whose icon
 * closes the activity. renderContent reads the address, remembers a web view state for it and
 * hands that state to the accompanist WebView inside a Scaffold, passing WebViewJsEnabler as the
 * creation callback. renderHeader draws nothing.
 */
package com.mt.copyidea.view.activity.person

import android.annotation.SuppressLint

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState

import com.mt.copyidea.R
import com.mt.copyidea.view.activity.common.WebViewJsEnabler
import com.mt.copyidea.view.base.BaseActivity

class HelpActivity : BaseActivity() {

    /**
     * Left empty, so the back bar built in renderContent's Scaffold is the header for this screen.
     */
    @Composable
    override fun renderHeader() {
    }

    /**
     * Silences the lint warning about enabling JavaScript on a WebView for this method.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Composable
    override fun renderContent() {
        // To point the screen at another page, change the help_web_url resource, not this code.
        val url = getString(R.string.help_web_url)
        // The state is remembered for this url across recompositions, so redrawing the bar does
        // not reload the page.
        val state = rememberWebViewState(url)
        // The Scaffold's innerPadding is applied to the WebView below so the page starts under the
        // top bar, not behind it.
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                TopAppBar(backgroundColor = MaterialTheme.colors.surface) {
                    // The constraints are never read here; the box only adds 16 dp of horizontal
                    // padding and centres its row vertically at the start edge.
                    BoxWithConstraints(
                        modifier = Modifier.fillMaxSize().padding(16.dp, 0.dp),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        // Row layout holding the back icon
                        Row(
                            modifier = Modifier.fillMaxSize(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The back icon is drawn at 17 dp and turned 180 degrees, so
                            // the drawable appears mirrored end to end.
                            // Clicking the icon finishes the activity. There is no
                            // confirmation and no back stack handling here.
                            // The icon has no content description, so accessibility
                            // services get no label for it.
                            Icon(
                                painterResource(R.drawable.icon_back),
                                contentDescription = null,
                                modifier = Modifier.size(17.dp).rotate(180f).clickable { finish() },
                                tint = MaterialTheme.colors.onSurface,
                            )
                        }
                    }
                }
            },
        ) { innerPadding ->
            WebView(
                state = state,
                modifier = Modifier.padding(innerPadding),
                onCreated = WebViewJsEnabler,
            )
        }
    }

}
