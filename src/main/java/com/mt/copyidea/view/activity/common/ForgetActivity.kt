/*
 * Builds a password-reset screen in Compose with three fields: phone number, SMS code and new
 * password. A send-code control is held back by a 60-second cooldown. A polling coroutine reads
 * the last send time from UserPrefs every 200 ms and drives both the control's enabled state and
 * its countdown label. The code request and the reset request both run on the IO dispatcher and
 * share one in-flight flag, isRefArc, so a second tap on either control is ignored while a call
 * runs. A successful reset calls Api.link, opens MainActivity and finishes, while the back icon
 * and system back both return to LoginActivity.
 */
package com.mt.copyidea.view.activity.common

import android.content.Intent
import android.view.inputmethod.InputMethodManager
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
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mt.copyidea.R
import com.mt.copyidea.data.api.Api
import com.mt.copyidea.data.api.OpenApi
import com.mt.copyidea.view.base.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.UserPrefs
import unnamed.checkSendLimit
import unnamed.isPhoneNumber

class ForgetActivity : BaseActivity() {

    /**
     * Left empty; this screen's header is the TopAppBar drawn inside the Scaffold in
     * renderContent.
     */
    @Composable
    override fun renderHeader() {


    }

    /**
     * Holds all the screen's state as remembered MutableStates, so each field edit, countdown tick
     * or flag change recomposes the parts that read it.
     */
    @Composable
    override fun renderContent() {
        val context = LocalContext.current
        // A new UserPrefs is built on every recomposition, but the polling loop below keeps using
        // the instance captured on the first composition.
        val prefs = UserPrefs(this)
        // edit1Text is the phone number, edit2Text the SMS code and edit3Text the new password,
        // matching the order the fields appear on screen.
        val edit1Text = remember { mutableStateOf("") }
        val edit2Text = remember { mutableStateOf("") }
        val edit3Text = remember { mutableStateOf("") }

        //是否启用验证发送
        val codeState = remember { mutableStateOf(false) }

        // Holds whole seconds elapsed since the last send, not seconds remaining; the label turns
        // it into a countdown by subtracting it from 60.
        val countNum = remember { mutableStateOf(0L) }

        //boolean是否在请求中
        val isRefArc = remember { mutableStateOf(false) }
        // Used only by the reset button, to close the soft keyboard before the request starts.
        val imm = context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager

        // The Unit key starts this effect once when the screen enters composition. The loop runs
        // in mainScope, so its isActive refers to that launched job and ends only when the job or
        // mainScope is cancelled.
        LaunchedEffect(Unit) {
            mainScope.launch {
                while (isActive) {
                    delay(200)
                    val currentTimeMillis = System.currentTimeMillis()
                    // The code button becomes usable only once more than 60 s have passed since
                    // the last send time in prefs. This poll runs every 200 ms, so the label lags
                    // the clock by at most that much.
                    codeState.value = currentTimeMillis - prefs.getLastSendTime() > 60 * 1000
                    if (!codeState.value) {
                        // Integer division truncates: a send 23.4 s ago gives 23, and the label
                        // shows " 37 s". The value is only updated while the cooldown is running,
                        // so it freezes at its last value once codeState turns true.
                        countNum.value = (currentTimeMillis - prefs.getLastSendTime()) / 1000
                    }
                }

            }

        }

        Scaffold(modifier = Modifier.fillMaxSize(),
            topBar = {
                TopAppBar(backgroundColor = MaterialTheme.colors.background) {
                    // Two full-size rows are stacked in the box, so the title is centred across
                    // the whole bar whatever the width of the back icon.
                    BoxWithConstraints(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 16.dp, vertical = 0.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        Row(modifier = Modifier.fillMaxSize(),
                            verticalAlignment = Alignment.CenterVertically) {
                            // The back drawable is rotated 180 degrees to point the other way.
                            Icon(
                                painter = painterResource(id = R.drawable.back),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(17.dp)
                                    .rotate(180F)
                                    .clickable {
                                        // Opens LoginActivity explicitly before finishing, the
                                        // same path onBackPressed takes.
                                        startActivity(Intent(this@ForgetActivity, LoginActivity::class.java))
                                        finish()
                                    },
                                tint = MaterialTheme.colors.onBackground
                            )
                            Spacer(modifier = Modifier.width(7.dp))
                        }
                        Row(modifier = Modifier.fillMaxSize(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically) {
                            Text(text = getString(R.string.forget_title),
                                color = MaterialTheme.colors.onBackground,
                                fontSize = 20.sp)
                        }
                    }


                }
            },
            backgroundColor = MaterialTheme.colors.background) {


            // The Scaffold's inner padding is applied first so content clears the top bar, then a
            // fixed 48 dp margin.
            Column(modifier = Modifier
                .fillMaxSize()
                .padding(it)
                .padding(48.dp)) {

                Spacer(modifier = Modifier.size(30.dp))

                Text(text = getString(R.string.phone_login_number),
                    color = MaterialTheme.colors.onBackground.copy(alpha = 0.4f),
                    fontSize = 12.sp)
                Spacer(modifier = Modifier.size(16.dp))
                BasicTextField(
                    value = edit1Text.value,
                    onValueChange = { newText ->
                        if (newText == "") {
                            edit1Text.value = newText

                        } else if (newText.length <= 11) {
                            try {
                                edit1Text.value = newText.toLong().toString()
                            } catch (_: Exception) {
                            }

                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(color = MaterialTheme.colors.onBackground,
                        fontSize = 16.sp,
                        lineHeight = 20.sp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    cursorBrush = SolidColor(Color(0xFF8193E0))
                )

                Spacer(modifier = Modifier.size(6.dp))

                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = Color(0xFF37393A)
                )

                Spacer(modifier = Modifier.size(40.dp))

                Text(text = getString(R.string.register_code),
                    color = MaterialTheme.colors.onBackground.copy(alpha = 0.4f),
                    fontSize = 12.sp)
                Spacer(modifier = Modifier.size(16.dp))
                Row(modifier = Modifier.fillMaxWidth()) {
                    BasicTextField(value = edit2Text.value,
                        onValueChange = { newText ->
                            if (newText.length < 13) {
                                edit2Text.value = newText
                            }


                        },
                        modifier = Modifier
                            .fillMaxWidth(0.7f),
                        textStyle = TextStyle(color = MaterialTheme.colors.onBackground,
                            fontSize = 16.sp,
                            lineHeight = 20.sp),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        cursorBrush = SolidColor(Color(0xFF8193E0))

                    )


                    Row(modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically) {
                        // Read once per recomposition for the label and colour only; the click
                        // handler re-reads codeState so a tap uses the current state.
                        val isCodeEnabled = codeState.value
                        // While cooling down, the label reads " 60 - elapsed s", for example " 37
                        // s". Once more than 60 s have passed it switches to the send-code string
                        // in the accent colour.
                        Text(

                            text = if (isCodeEnabled) getString(R.string.check_code_btn) else " ${60L - countNum.value} s",
                            fontSize = 12.sp,
                            color = if (isCodeEnabled) Color(0xFF8193E0) else MaterialTheme.colors.onBackground.copy(alpha = 0.4f),
                            modifier = Modifier
                                .clickable {
                                    // Taps are ignored while any request is in flight or while the
                                    // cooldown runs.
                                    if (isRefArc.value || !codeState.value) {
                                        return@clickable
                                    }
                                    // The flag is set on the click thread before the coroutine is
                                    // launched, so a second tap arriving before the coroutine
                                    // starts is already rejected.
                                    isRefArc.value = true
                                    mainScope.launch(Dispatchers.IO) {
                                        // An invalid number shows a toast and keeps the flag set
                                        // for one more second, so repeated taps in that second do
                                        // nothing.
                                        if (!edit1Text.value.isPhoneNumber()) {
                                            showToast(getString(R.string.register_phone_check))
                                            delay(1000)
                                            isRefArc.value = false
                                            return@launch
                                        }

                                        val currentTimeMillis = System.currentTimeMillis()
                                        // The request is sent only when checkSendLimit returns
                                        // true for the current time; otherwise the limit branch
                                        // below runs.
                                        if (checkSendLimit(context, currentTimeMillis)){
                                            // An exception from the request is reported, and
                                            // finally always clears the in-flight flag, so the
                                            // user can tap again.
                                            try {
                                                // A null result shows no toast at all; only a
                                                // non-null result confirms the send.
                                                val getCode = OpenApi(context).getCode(edit1Text.value)
                                                if (getCode != null) {
                                                    showToast(getString(R.string.register_sent))
                                                }
                                            }catch (_: Exception){
                                                showToast(getString(R.string.error_code))
                                            } finally {
                                                isRefArc.value = false
                                            }

                                        }else{
                                            // As with the invalid-number case, the flag is
                                            // released only after a one-second pause.
                                            showToast(getString(R.string.register_limit))
                                            delay(1000)
                                            isRefArc.value = false
                                            return@launch
                                        }
                                    }
                                }
                        )
                    }

                }

                Spacer(modifier = Modifier.size(6.dp))

                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = Color(0xFF37393A)
                )

                Spacer(modifier = Modifier.size(40.dp))

                Text(text = getString(R.string.phone_login_pass),
                    color = MaterialTheme.colors.onBackground.copy(alpha = 0.4f),
                    fontSize = 12.sp)
                Spacer(modifier = Modifier.size(16.dp))
                // No length limit or filter is applied to the password;
                // PasswordVisualTransformation only masks what is shown.
                BasicTextField(value = edit3Text.value,
                    onValueChange = { newText ->
                        edit3Text.value = newText
                    },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(color = MaterialTheme.colors.onBackground,
                        fontSize = 16.sp,
                        lineHeight = 20.sp),
                    visualTransformation = PasswordVisualTransformation(),
                    cursorBrush = SolidColor(Color(0xFF8193E0)))

                Spacer(modifier = Modifier.size(6.dp))

                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = Color(0xFF37393A)
                )

                Spacer(modifier = Modifier.size(40.dp))

                // The button is disabled while isRefArc is true, and onClick checks the flag again
                // before starting work.
                Button(
                    onClick = {
                        imm.hideSoftInputFromWindow(
                            window.decorView.windowToken, 0
                        )
                        if (!isRefArc.value) {
                            // Set before launching, for the same reason as in the send-code
                            // handler.
                            isRefArc.value = true
                            mainScope.launch(Dispatchers.IO) {
                                try {
                                    // Arguments are passed as phone, new password, code, in that
                                    // order, with no local checks on any of them.
                                    val forget = OpenApi(context).forget(edit1Text.value,
                                        edit3Text.value,
                                        edit2Text.value)
                                    // A null result leaves the user on this screen with no
                                    // message; finally still clears the flag.
                                    forget ?: return@launch
                                    // Api.link runs before navigation. If it throws, the error
                                    // toast is shown and the screen stays open even though the
                                    // reset call returned.
                                    Api(context).link()
                                    startActivity(Intent(context, MainActivity::class.java))
                                    finish()
                                } catch (_: Exception) {
                                    showToast(getString(R.string.error_reset))
                                } finally {
                                    isRefArc.value = false
                                }
                            }
                        }
                    }, modifier = Modifier
                        .width(279.dp)
                        .height(48.dp), enabled = !isRefArc.value,
                    colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFF8193E0))
                ) {
                    Text(text = getString(R.string.forget_button),
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold)
                }


            }
        }
    }


    /**
     * Starts LoginActivity first; the superclass call then finishes this activity, so back always
     * lands on the login screen.
     */
    override fun onBackPressed() {
        startActivity(Intent(this@ForgetActivity, LoginActivity::class.java))
        super.onBackPressed()
    }


}
