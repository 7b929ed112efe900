/*
 * Shows a floating control screen only when a login token is stored. It starts a one-time
 * clipboard check and draws a Compose layout of three fading panels inside a fully transparent
 * box. The check writes clipboard text into the remembered text state, and stepCounter selects
 * which panel animateContent reveals. The activity is finished by the login guard or by
 * ClipboardCheck, and onDestroy dismisses the EasyFloat window.
 */
package com.mt.copyidea.view.activity.common

import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.lzf.easyfloat.EasyFloat
import com.mt.copyidea.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import unnamed.UserPrefs

/**
 * Extends AppCompatActivity, so the screen gets standard activity lifecycle callbacks alongside
 * its Compose content.
 */
class FloatingCTRLActivity : AppCompatActivity() {
    val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val settings = UserPrefs(this)
        // An empty token shows a long toast and returns before setContent, so no UI or clipboard
        // check is created.
        if(settings.loginToken() == ""){
            Toast.makeText(this@FloatingCTRLActivity, getString(R.string.not_logged_in), Toast.LENGTH_LONG).show()
            finish()
            return
        }

        setContent {
            // This state is the one ClipboardCheck fills with the clipboard text.
            val text = remember { mutableStateOf("") }
            // Value 0 shows an empty panel, 1 shows the check icon with label, and 2 shows the
            // save panel; each value matches exactly one call below.
            val stepCounter = remember { mutableStateOf(0) }

            // Transparent system bars
            val systemUi = rememberSystemUiController()
            // The false argument asks for light system bar icons over the transparent bars.
            systemUi.setSystemBarsColor(Color.Transparent, false)
            systemUi.setStatusBarColor(Color.Transparent, false)

            val label = remember { mutableStateOf("") }

            // A Unit key runs the check once when this composition first enters, not on every
            // recomposition.
            LaunchedEffect(Unit) { ClipboardCheck(this@FloatingCTRLActivity, text, settings).check() }

            // Because alpha is 0, the box and every panel inside it are laid out but drawn fully
            // transparent.
            Box(
                Modifier.fillMaxSize().padding(30.dp, 20.dp).alpha(0.0f),
                contentAlignment = Alignment.Center
            ) {
                animateContent(stepCounter.value == 0) {}
                animateContent(stepCounter.value == 1) { IconBoxContent(label)() }
                animateContent(stepCounter.value == 2) { SaveButtonContent(this@FloatingCTRLActivity)() }
            }
        }
    }

    override fun onDestroy() {
        // The EasyFloat window is dismissed before the superclass teardown runs.
        EasyFloat.dismiss()
        super.onDestroy()
    }

    // Fades the content in and out as visible changes
    @Composable
    fun animateContent(visible: Boolean, content: @Composable AnimatedVisibilityScope.() -> Unit) {
        // Both fades last 200 ms with no delay.
        AnimatedVisibility(
            visible,
            enter = fadeIn(tween(200)),
            exit = fadeOut(tween(200)),
            content = content
        )
    }
}
