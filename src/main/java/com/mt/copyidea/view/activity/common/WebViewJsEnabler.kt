/*
 * WebView creation callback that turns on JavaScript for loaded pages.
 */
package com.mt.copyidea.view.activity.common

import android.webkit.WebView

internal object WebViewJsEnabler : (WebView) -> Unit {
    override fun invoke(it: WebView) {
        it.settings.javaScriptEnabled = true
    }
}
