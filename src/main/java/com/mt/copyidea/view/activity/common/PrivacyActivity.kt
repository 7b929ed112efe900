/*
 * Shows the privacy policy as a web page inside a card over a translucent dark backdrop and
 * records the user's consent. renderOnContent applies the theme and the system bar tint, the
 * header slot stays empty, and renderContent builds the page from a WebView and two buttons.
 * Declining, or a click that reaches the backdrop, just closes the activity. Agreeing sets the
 * shared shown flag except on one build channel, then closes.
 */
package com.mt.copyidea.view.activity.common

import android.content.pm.PackageManager

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.google.accompanist.web.WebView
import com.google.accompanist.web.rememberWebViewState

import com.mt.copyidea.R
import com.mt.copyidea.view.base.BaseActivity

import unnamed.AppTheme

/**
 * 隐私协议页：以网页展示隐私政策，提供同意/拒绝操作。
 */
class PrivacyActivity : BaseActivity() {

    @Composable
    override fun renderOnContent() {
        // The system bars get the same translucent black (alpha 0x65) as the Scaffold background,
        // so the dim overlay reaches the screen edges.
        AppTheme(true) {
            rememberSystemUiController()
            rememberSystemUiController().setSystemBarsColor(Color(0x65000000))
            renderPage()
        }
    }

    @Composable
    override fun renderHeader() {
        // 隐私页不需要头部
    }

    @Composable
    override fun renderContent() {
        // Remembered state keeps the loaded policy page across recompositions. The URL comes from
        // string resources.
        val state = rememberWebViewState(getString(R.string.policy_url))
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            backgroundColor = Color(0x65000000),
        ) {
            // Any click this full-screen box receives, such as on the dim area around the card,
            // finishes the activity the same way declining does.
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(it)
                    .clickable { finish() },
                contentAlignment = Alignment.Center,
            ) {
                // The card takes 82% of the width and height, and the column inside takes 82% of
                // the card again. That is about two thirds of the screen each way (0.82 × 0.82 ≈
                // 0.67).
                Card(
                    modifier = Modifier.fillMaxSize(0.82f),
                    backgroundColor = Color.White,
                ) {
                    Column(modifier = Modifier.fillMaxSize(0.82f)) {
                        // The web view takes 91% of the column height, with 12dp of top padding,
                        // and turns JavaScript on when it is created. The row below asks for
                        // fillMaxHeight(1.0f), which in a Column only gets the remaining 9%.
                        WebView(
                            state = state,
                            modifier = Modifier
                                .fillMaxWidth()
                                .fillMaxHeight(0.91f)
                                .padding(0.dp, 12.dp, 0.dp, 0.dp),
                            onCreated = WebViewJsEnabler,
                        )
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .fillMaxHeight(1.0f),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Declining closes the page without changing any stored flag.
                            Button(
                                onClick = { finish() },
                                modifier = Modifier.size(100.dp, 44.dp),
                                colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFFEF6876)),
                            ) {
                                Text(text = "不同意")
                            }
                            Spacer(modifier = Modifier.size(16.dp))
                            // Agreeing reads the "channel" meta-data from the manifest's
                            // application entry.
                            Button(
                                onClick = {
                                    val ai = packageManager.getApplicationInfo(
                                        packageName,
                                        PackageManager.GET_META_DATA
                                    )
                                    // huawei 渠道不置位 shown
                                    if ("${ai.metaData.getString("channel")}" != "huawei") {
                                        // Any channel other than huawei sets the flag. That
                                        // includes a missing value, because the string template
                                        // turns null into "null". The activity finishes either
                                        // way.
                                        app.model.shown.value = true
                                    }
                                    finish()
                                },
                                modifier = Modifier.size(160.dp, 44.dp),
                                colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFF7794EA)),
                            ) {
                                Text(text = "同意")
                            }
                        }
                    }
                }
            }
        }
    }
}
