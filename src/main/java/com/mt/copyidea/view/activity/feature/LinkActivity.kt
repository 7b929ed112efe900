/*
 * Shows a full-screen black page holding a web view with JavaScript turned on, which loads the
 * address given in the launching intent's "url" extra. A top bar holds a single arrow icon that
 * finishes the activity when tapped. Header is overridden with an empty body, so only the Scaffold
 * built in Content is drawn.
 */
package com.mt.copyidea.view.activity.feature

import android.annotation.SuppressLint
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState
import com.mt.copyidea.R
import com.mt.copyidea.view.base.BaseActivity

class LinkActivity : BaseActivity() {

    @Composable
    override fun Header() {}

    /**
     * The lint warning is suppressed because the web view's onCreated callback turns on
     * JavaScript.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Composable
    override fun Content() {
        // The system bars are set on each composition, so they stay black with light icons for as
        // long as this page is shown.
        val systemUiController = rememberSystemUiController()
        systemUiController.setSystemBarsColor(Color.Black, darkIcons = false)
        // The Scaffold passes its inner padding to the web view, which keeps the page below the
        // top bar rather than behind it.
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                TopAppBar(backgroundColor = Color.Black) {
                    // The 16dp horizontal padding keeps the arrow away from the screen edge, and
                    // CenterStart pins it to the left.
                    BoxWithConstraints(
                        modifier = Modifier.fillMaxSize().padding(16.dp, 0.dp),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        // The arrow drawable is turned 180 degrees so that it points the opposite
                        // way, and it is drawn 17dp square and tinted white.
                        Row(
                            modifier = Modifier.fillMaxSize(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // back arrow closes the page
                            Icon(
                                painterResource(R.drawable.ic_side_arrow),
                                contentDescription = null,
                                modifier = Modifier.size(17.dp).rotate(180f)
                                    .clickable { finish() },
                                tint = Color.White,
                            )
                        }
                    }
                }
            },
            backgroundColor = Color.Black,
        ) {
            //webview
            WebView(
                state = rememberWebViewState(intent.getStringExtra("url").toString()),
                modifier = Modifier.padding(it).fillMaxSize(),
                onCreated = { webView ->
                    webView.settings.javaScriptEnabled = true
                },
            )
        }
    }

}
