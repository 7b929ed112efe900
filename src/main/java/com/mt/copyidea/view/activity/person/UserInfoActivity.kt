/*
 * Builds a Compose settings screen for the signed-in user. It has rows for nickname, abandoned,
 * policy and theme mode, plus a logout button placed near the bottom. The activity-level showAlert
 * state links Content and Alert: tapping the abandoned row in Content sets it to true, and Alert,
 * which reads the same state object, then composes a confirmation dialog. Confirming in that
 * dialog runs Api.abandoned off the main thread, then either logs out through ServiceUtils or
 * shows a toast. The theme mode is read once from ThemeModePreference and written back only when a
 * slider drag ends.
 */
package com.mt.copyidea.view.activity.person

import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.R
import com.mt.copyidea.data.api.Api
import com.mt.copyidea.view.base.BaseActivity
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ItemCard
import unnamed.ItemCardSw
import unnamed.ServiceUtils
import unnamed.ThemeModePreference

/**
 * Supplies the Header, Alert and Content overrides for BaseActivity. Header is left empty, so this
 * class draws nothing in that slot.
 */
class UserInfoActivity : BaseActivity() {

    /**
     * Kept as a field rather than created inside a composable, so that Content and Alert, two
     * separate composables, read and write one shared flag. Each new activity instance starts with
     * it false.
     */
    val showAlert = mutableStateOf(false)

    @Composable
    override fun Header() {
    }

    @Composable
    override fun Alert() {
        // remember only hands back the same field object, so writes here and in Content change one
        // state. The dialog is composed only while it is true.
        val alertState = remember { showAlert }
        if (alertState.value) {
            // Dismissing the dialog from outside or with back only clears the flag; no request is
            // made.
            Dialog(onDismissRequest = {
                alertState.value = false
            }) {
                Surface(
                    modifier = Modifier.size(327.dp, 240.dp),
                    color = MaterialTheme.colors.background
                ) {
                    Column(Modifier.fillMaxSize()) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 0.dp, top = 16.dp, end = 16.dp, bottom = 0.dp),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.Top
                        ) {
                            // The close icon does the same as dismissal: it clears the flag and
                            // sends nothing.
                            Icon(
                                painter = painterResource(R.drawable.close),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(24.dp)
                                    .clickable { alertState.value = false },
                                tint = MaterialTheme.colors.onBackground
                            )
                        }

                        Spacer(modifier = Modifier.size(4.dp))

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center
                        ) {
                            Text(
                                text = getString(R.string.abandoned),
                                color = MaterialTheme.colors.onBackground,
                                fontSize = 18.sp
                            )
                        }

                        Spacer(modifier = Modifier.size(12.dp))

                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(12.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = getString(R.string.abandoned_des),
                                color = Color(0xFF999999),
                                fontSize = 16.sp,
                                lineHeight = 22.sp
                            )
                        }

                        Spacer(modifier = Modifier.size(37.dp))

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center
                        ) {
                            // The dismiss button only hides the dialog.
                            Button(
                                onClick = { alertState.value = false }, modifier = Modifier
                                    .size(131.dp, 44.dp),
                                colors = ButtonDefaults.buttonColors(
                                    backgroundColor = Color(0xFF8193E0)
                                )
                            ) {
                                Text(
                                    text = getString(R.string.main_dismiss),
                                    color = Color.White,
                                    fontSize = 16.sp
                                )
                            }

                            Spacer(modifier = Modifier.size(16.dp))

                            // Runs in mainScope. abandoned() executes on the IO dispatcher, and
                            // its Boolean result is handled back in the launching coroutine.
                            Button(
                                onClick = {
                                    mainScope.launch {
                                        // On true the user is logged out; on false a toast is
                                        // shown. Neither branch clears alertState, so after a
                                        // failure the dialog stays open and the button can be
                                        // pressed again.
                                        if(withContext(Dispatchers.IO) { Api(this@UserInfoActivity).abandoned() }) {
                                            ServiceUtils.logout(this@UserInfoActivity)
                                        }
                                        else {
                                            showToast("注销失败")
                                        }
                                    }
                                }, modifier = Modifier
                                    .size(131.dp, 44.dp),
                                colors = ButtonDefaults.buttonColors(
                                    backgroundColor = Color(0xFFEF6876)
                                )
                            ) {
                                Text(
                                    text = getString(R.string.abandoned_button),
                                    color = Color.White,
                                    fontSize = 16.sp
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    @Composable
    override fun Content() {
        // Remembered, so nicknameLive() is called only on the first composition. The row below
        // reads nickName.value each time Content recomposes.
        val nickName = remember {
            IdeaApplication.getInstance().model.nicknameLive()
        }
        // This is the same state object Alert reads, which is how a tap in this list opens the
        // dialog composed there.
        val alertState = remember { showAlert }
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                TopAppBar(
                    backgroundColor = MaterialTheme.colors.background,
                    elevation = 0.dp
                ) {
                    BoxWithConstraints(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 16.dp, vertical = 0.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        Row(
                            modifier = Modifier.fillMaxSize(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Tapping the icon finishes the activity, which returns to whatever
                            // screen started it.
                            Icon(
                                painter = painterResource(R.drawable.back),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(17.dp)
                                    .rotate(180f)
                                    .clickable { finish() },
                                tint = MaterialTheme.colors.onBackground
                            )
                            Spacer(modifier = Modifier.width(7.dp))
                            Text(
                                text = getString(R.string.edit_info),
                                color = MaterialTheme.colors.onBackground,
                                fontSize = 20.sp
                            )
                        }
                    }
                }
            },
            backgroundColor = MaterialTheme.colors.background,
            content = {
                Column(
                    Modifier
                        .fillMaxSize()
                        .padding(it), Arrangement.Top, Alignment.CenterHorizontally
                ) {
                    // Opens EditNameActivity. The text shown here changes only if the value held
                    // by nickName changes.
                    ItemCard(getString(R.string.nick_name), nickName.value) {
                        startActivity(Intent(this@UserInfoActivity, EditNameActivity::class.java))
                    }
                    // Sets the flag only when it is not already set, so repeated taps leave the
                    // dialog state as it is.
                    ItemCard(getString(R.string.abandoned), getString(R.string.abandoned_info)) {
                        if (!showAlert.value) {
                            alertState.value = true
                        }
                    }
                    // Passes an empty subtitle. The tap opens the policy URL from resources
                    // through a generic ACTION_VIEW intent.
                    ItemCard(getString(R.string.policy), "") {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(getString(R.string.privacy_rule_url))
                            )
                        )
                    }
                    // Constructed again on every recomposition. Because mode below is remembered,
                    // loadMode runs only on the first composition.
                    val themeModePreference = ThemeModePreference(this@UserInfoActivity)
                    val mode = remember {
                        mutableStateOf(themeModePreference.loadMode())
                    }
                    // 0 = light mode, 1 = dark mode, anything else follows the system
                    val modeValue = mode.value
                    // The label is picked by exact comparison. With steps = 1 on the Slider's
                    // default 0..1 range there are three stops: 0, 0.5 and 1. Dragging to the
                    // middle gives 0.5, which equals neither 0f nor 1f, so the third label is
                    // shown.
                    ItemCardSw(
                        if (modeValue == 0f) "浅色模式"
                        else if (modeValue == 1f) "深色模式"
                        else "跟随系统"
                    ) {
                        // onValueChange only updates the local state, so the label follows the
                        // thumb while it is dragged. The value is saved only in
                        // onValueChangeFinished, so intermediate positions are never written to
                        // the preference.
                        Slider(
                            value = mode.value,
                            onValueChange = {
                                mode.value = it
                            },
                            steps = 1,
                            onValueChangeFinished = {
                                themeModePreference.saveMode(mode.value)
                            },
                            colors = SliderDefaults.colors(
                                thumbColor = MaterialTheme.colors.primary,
                                activeTrackColor = MaterialTheme.colors.primaryVariant
                            )
                        )
                    }
                }
                Column(
                    Modifier
                        .fillMaxSize()
                        .padding(it), Arrangement.Bottom, Alignment.CenterHorizontally
                ) {
                    // This second Column fills the same Scaffold content area as the first one and
                    // stacks its children from the bottom. As a result the logout button appears
                    // over the lower part of the list area rather than after the last row.
                    Surface(
                        modifier = Modifier
                            .size(287.dp, 48.dp)
                            .clickable {
                                // Logs out at once on tap, with no confirmation step, unlike the
                                // abandoned path.
                                ServiceUtils.logout(this@UserInfoActivity)
                            },
                        color = Color(0xFF8193E0)
                    ) {
                        BoxWithConstraints(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = getString(R.string.log_out),
                                color = Color(0xFFF5F6F9),
                                fontSize = 16.sp
                            )
                        }
                    }
                    // Keeps the logout button 88dp above the bottom edge of the content area.
                    Spacer(modifier = Modifier.height(88.dp))
                }
            })
    }
}
