/*
 * Walks the user through enabling this app's keyboard and then making it the default input method,
 * over two screens. Three observable states drive the UI: stage chooses between Start and Finish,
 * busy is raised around the switch between them, and keyboardEnabled picks which of Finish's two
 * buttons is active. onResume recomputes keyboardEnabled from the system's enabled input method
 * list, so returning from system settings refreshes the buttons. The receiver registered by Header
 * ends the activity once the default input method belongs to this package. The expected order is
 * Start's button, then the settings button, then the picker button.
 */
package com.mt.copyidea.view.activity.help

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.provider.Settings
import android.view.inputmethod.InputMethodManager

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mt.copyidea.R
import com.mt.copyidea.view.base.BaseActivity

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.AnimatedHighSpeed

class UseKeyboardSaveActivity : BaseActivity() {
    /**
     * 0 shows Start and any other value shows Finish; the only write in this code sets it to 1
     * from Start's button.
     */
    private val stage = mutableStateOf(0)
    /**
     * True only inside the transition coroutine, for about 400 ms from a button tap.
     */
    private val busy = mutableStateOf(false)
    /**
     * Used as a flag holding 0 or 1: it is 1 when this package appeared among the enabled input
     * methods at the last onResume.
     */
    private val keyboardEnabled = mutableStateOf(0)

    @Composable
    override fun Header() {
        // The filter holds only the input-method-changed action, so the receiver runs for that
        // broadcast alone.
        val filter = IntentFilter().apply {
            addAction("android.intent.action.INPUT_METHOD_CHANGED")
        }
        // Registered once while the header is shown, and released when it leaves.
        DisposableEffect(Unit) {
            registerReceiver(inputMethodChangeReceiver, filter)
            // Pairing the registration with onDispose means the receiver is unregistered when
            // Header leaves composition and not left registered after the activity ends.
            onDispose { unregisterReceiver(inputMethodChangeReceiver) }
        }
    }

    @Composable
    override fun Content() {
        // AnimatedHighSpeed receives false while busy is true; stage then selects Start for 0 and
        // Finish for anything else.
        AnimatedHighSpeed(!busy.value) {
            if (stage.value == 0) {
                Start()
            } else {
                Finish()
            }
        }
    }

    // Closes the guide once this app's keyboard becomes the default input method.
    private val inputMethodChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The setting holds the default input method's id, a string of the form
            // package/service, or null when it is unset.
            val currentInputMethod = Settings.Secure.getString(
                contentResolver,
                Settings.Secure.DEFAULT_INPUT_METHOD,
            )
            // This is a substring test, so any id containing the package name matches, and a null
            // id fails the == true check and leaves the guide open.
            if (currentInputMethod?.contains(packageName) == true) {
                finish()
            }
        }
    }

    /**
     * This runs on first start and on every return, including from the screen opened by Finish's
     * first button.
     */
    override fun onResume() {
        super.onResume()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // This lists every keyboard enabled in system settings, not only the current default.
        val enabledInputMethods = imm.enabledInputMethodList
        // Lowered first, so a keyboard disabled in system settings meanwhile reads as disabled.
        keyboardEnabled.value = 0
        for (inputMethod in enabledInputMethods) {
            // There is no break and no reset inside the loop. For example, with two other
            // keyboards followed by this app's one, the value ends as 1 and later non-matching
            // entries cannot clear it.
            if (packageName == inputMethod.packageName) {
                // Checking in onResume catches the return from the input method settings screen.
                keyboardEnabled.value = 1
            }
        }
    }

    @Composable
    private fun Start() {
        // The two full-size columns overlap in the Box. Text is anchored to the top and the button
        // to the bottom, so long text does not push the button down.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = MaterialTheme.colors.background),
        ) {
            Column(
                modifier = Modifier.fillMaxSize()
                    .padding(horizontal = 37.dp, vertical = 0.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(R.drawable.keyboard_guide03),
                    contentDescription = null,
                    modifier = Modifier.height(140.dp),
                )
                Spacer(modifier = Modifier.height(50.dp))
                // Plain and accent-coloured spans are joined into one annotated string, so they
                // wrap as a single paragraph.
                Text(
                    text = buildAnnotatedString {
                        withStyle(
                            style = SpanStyle(
                                color = MaterialTheme.colors.onBackground,
                                fontSize = 14.sp,
                            ),
                        ) {
                            append(getString(R.string.help_keyboard_1))
                        }
                        withStyle(
                            style = SpanStyle(
                                color = Color(0xFF8193E0),
                                fontSize = 14.sp,
                            ),
                        ) {
                            append(getString(R.string.help_keyboard_2))
                        }
                    },
                )
                Spacer(modifier = Modifier.height(40.dp))
                Text(
                    text = buildAnnotatedString {
                        withStyle(
                            style = SpanStyle(
                                color = MaterialTheme.colors.onBackground,
                                fontSize = 14.sp,
                            ),
                        ) {
                            append(getString(R.string.help_keyboard_3))
                        }
                        withStyle(
                            style = SpanStyle(
                                color = Color(0xFF8193E0),
                                fontSize = 14.sp,
                            ),
                        ) {
                            append(getString(R.string.help_keyboard_4))
                        }
                        withStyle(
                            style = SpanStyle(
                                color = MaterialTheme.colors.onBackground,
                                fontSize = 14.sp,
                            ),
                        ) {
                            append(getString(R.string.help_keyboard_5))
                        }
                    },
                )
                Spacer(modifier = Modifier.height(40.dp))
                Text(
                    text = buildAnnotatedString {
                        withStyle(
                            style = SpanStyle(
                                color = MaterialTheme.colors.onBackground,
                                fontSize = 14.sp,
                            ),
                        ) {
                            append(getString(R.string.help_keyboard_6))
                        }
                    },
                )
            }
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Every tap launches its own coroutine. A second tap during the 400 ms window only
                // writes the same values again.
                Button(
                    onClick = {
                        // Hide the content while switching to the next step.
                        activityScope.launch {
                            // busy is raised before stage changes, so stage flips at about 200 ms
                            // while busy is still true. busy clears at about 400 ms, after Finish
                            // has been chosen.
                            busy.value = true
                            delay(200)
                            stage.value = 1
                            delay(200)
                            busy.value = false
                        }
                    },
                    modifier = Modifier
                        .width(287.dp)
                        .height(48.dp),
                    colors = ButtonDefaults.buttonColors(Color(0xFF8193E0)),
                ) {
                    // The label uses a fixed light colour, not a theme colour, so it is the same
                    // in every theme.
                    Text(
                        text = getString(R.string.help_keyboard_7),
                        color = Color(0xFFF5F6F9),
                        fontSize = 16.sp,
                    )
                }
                Spacer(modifier = Modifier.height(50.dp))
            }
        }
    }

    // Three stacked full-size columns: title at the top, explanation centered, buttons at the bottom.
    @Composable
    private fun Finish() {
        // This column holds only the title. The 108 dp spacer fixes its distance from the top,
        // independent of the centred text below.
        Column(
            modifier = Modifier.fillMaxSize().background(
                color = MaterialTheme.colors.background,
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(108.dp))
            Text(
                text = getString(R.string.help_keyboard_title),
                color = MaterialTheme.colors.onBackground,
                fontSize = 20.sp,
            )
        }
        // Arrangement.Center centres the whole content, including the trailing 150 dp spacer.
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 53.dp, vertical = 0.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = getString(R.string.help_keyboard_8),
                color = Color(0xFF8193E0),
                fontSize = 14.sp,
            )
            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = getString(R.string.help_keyboard_9),
                color = Color(0xFF8193E0),
                fontSize = 14.sp,
            )
            Spacer(modifier = Modifier.height(40.dp))
            Text(
                text = getString(R.string.help_keyboard_10),
                color = MaterialTheme.colors.onBackground,
                fontSize = 14.sp,
            )
            // Because this spacer is centred along with the text, it moves the visible text up by
            // half its height, 75 dp, so it stays clear of the bottom buttons.
            Spacer(modifier = Modifier.height(150.dp))
        }
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Opens the system list where keyboards are enabled. Coming back triggers onResume,
            // which can set keyboardEnabled to 1 and switch the active button.
            Button(
                onClick = {
                    startActivity(Intent(Settings.ACTION_INPUT_METHOD_SETTINGS))
                },
                modifier = Modifier
                    .width(287.dp)
                    .height(48.dp),
                enabled = keyboardEnabled.value == 0,
                colors = ButtonDefaults.buttonColors(Color(0xFF8193E0)),
            ) {
                Text(
                    text = getString(R.string.help_keyboard_11),
                    color = Color(0xFFF5F6F9),
                    fontSize = 16.sp,
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            // Shows the system chooser for the current keyboard. Picking this app's keyboard
            // raises the broadcast that the receiver answers by finishing the activity.
            Button(
                onClick = {
                    val imeManager: InputMethodManager =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imeManager.showInputMethodPicker()
                },
                modifier = Modifier
                    .width(287.dp)
                    .height(48.dp),
                enabled = keyboardEnabled.value != 0,
                colors = ButtonDefaults.buttonColors(Color(0xFF8193E0)),
            ) {
                Text(
                    text = getString(R.string.help_keyboard_12),
                    color = Color(0xFFF5F6F9),
                    fontSize = 16.sp,
                )
            }
            Spacer(modifier = Modifier.height(50.dp))
        }
    }
}
