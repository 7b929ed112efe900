/*
 * Shows a Compose registration screen where the user enters a phone number, a verification code
 * and a password, then registers through OpenApi. A LaunchedEffect starts a loop on mainScope that
 * polls UserPrefs every 200 ms and sets two shared states, clickable and count. These decide
 * whether the code link shows its label or a seconds countdown. Requesting a code and registering
 * both run on Dispatchers.IO and share the loading flag, so the UI starts one request at a time.
 * After a successful register, Api(c).link() runs before MainActivity opens and this activity
 * finishes; leaving by back or the top-bar arrow goes to LoginActivity.
 */
package com.mt.copyidea.view.activity.common

import android.content.Context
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
import androidx.compose.material.CircularProgressIndicator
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
import unnamed.isCodeAllowed
import unnamed.isValidPhone

/**
 * Content and Header override BaseActivity hooks; Header is overridden with an empty body, so
 * everything on this screen is built in Content.
 */
class RegisterActivity : BaseActivity() {
    /**
     * LoginActivity is started before super runs, so back always lands on the login screen; super
     * then does the default back handling.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, LoginActivity::class.java))
        super.onBackPressed()
    }

    @Composable
    override fun Content() {

        // The composition's Context is captured by the coroutines below and passed to OpenApi,
        // Api, isCodeAllowed and the MainActivity intent.
        val c = LocalContext.current
        val phone = remember { mutableStateOf("") }
        val password = remember { mutableStateOf("") }
        val code = remember { mutableStateOf("") }
        // UserPrefs is built on each recomposition, not remembered. The countdown loop captures
        // the instance from the first composition and reads lastSendTime() from it.
        val state = UserPrefs(this)
        // True once more than 60 s have passed since the last send. It starts false, so for up to
        // the first 200 ms tick the link shows " 60 s" (count is still 0) before the loop corrects
        // it.
        val clickable = remember { mutableStateOf(false) }
        // Whole seconds elapsed since the last send; it is only updated while clickable is false,
        // and the link shows 60 minus this value.
        val count = remember { mutableStateOf(0L) }
        // Shared by the code link and the register button, so a code request and a registration do
        // not run at the same time from this screen.
        val loading = remember { mutableStateOf(false) }
        // Used only to hide the soft keyboard when the register button is pressed.
        val imm = c.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // Key Unit runs the effect once per entry into composition. The loop is launched into
        // mainScope rather than the effect's own scope, so leaving composition does not stop it;
        // isActive follows mainScope's job.
        LaunchedEffect(key1 = Unit) {
            // Refreshes the resend countdown of the verification code
            mainScope.launch {
                while (isActive) {
                    delay(200)
                    val time = System.currentTimeMillis()
                    // The comparison is strict. If lastSendTime was 10 000 ms ago, 10 000 > 60 000
                    // is false, so clickable is false and count is 10, and the link reads " 50 s".
                    // At exactly 60 000 ms it still reads " 0 s"; one tick later the link turns
                    // clickable.
                    clickable.value = time - state.lastSendTime() > 60 * 1000
                    if (!clickable.value) {
                        // Long division truncates, so 10 999 ms elapsed gives 10.
                        count.value = (time - state.lastSendTime()) / 1000
                    }
                }
            }
        }

        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                TopAppBar(backgroundColor = MaterialTheme.colors.background) {
                    // Two full-size Rows are stacked in the box: one left-aligns the back icon,
                    // the other centres the title. The title is therefore centred over the whole
                    // bar whatever the icon's width.
                    BoxWithConstraints(
                        Modifier
                            .fillMaxSize()
                            .padding(horizontal = 16.dp, vertical = 0.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Row(
                            Modifier.fillMaxSize(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The back drawable is rotated 180 degrees. Tapping it opens
                            // LoginActivity and finishes this activity directly, without going
                            // through onBackPressed.
                            Icon(
                                painterResource(id = R.drawable.ic_round_arrow_back_ios_24),
                                null,
                                Modifier
                                    .size(17.dp)
                                    .rotate(180f)
                                    .clickable {
                                        val intent = Intent(this@RegisterActivity, LoginActivity::class.java)
                                        startActivity(intent)
                                        this@RegisterActivity.finish()
                                    },
                                tint = MaterialTheme.colors.onBackground
                            )
                            Spacer(modifier = Modifier.width(7.dp))
                        }
                        Row(
                            Modifier.fillMaxSize(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                getString(R.string.register_title),
                                color = MaterialTheme.colors.onBackground,
                                fontSize = 20.sp
                            )
                        }
                    }
                }
            },
            backgroundColor = MaterialTheme.colors.background
        ) {
            // The Scaffold's inner padding is applied first, then a fixed 48 dp around all fields.
            Column(
                Modifier
                    .fillMaxSize()
                    .padding(it)
                    .padding(48.dp)
            ) {
                Spacer(Modifier.size(30.dp))
                Text(
                    getString(R.string.phone_login_number),
                    fontSize = 12.sp,
                    color = MaterialTheme.colors.onBackground.copy(alpha = 0.4f)
                )
                Spacer(modifier = Modifier.size(16.dp))
                BasicTextField(
                    value = phone.value,
                    onValueChange = { newText ->
                        if (newText == "") {
                            // Empty input is handled separately because "".toLong() throws, which
                            // would leave the last digit stuck in the field.
                            phone.value = ""
                        } else if (newText.length <= 11) {
                            // Input longer than 11 characters is ignored. Text that does not parse
                            // as a Long throws and is swallowed, keeping the previous value. The
                            // round trip drops leading zeros, so "0138" is stored as "138".
                            try {
                                phone.value = newText.toLong().toString()
                            } catch (e: Exception) {
                            }
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(
                        color = MaterialTheme.colors.onBackground,
                        fontSize = 16.sp,
                        lineHeight = 20.sp
                    ),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    cursorBrush = SolidColor(Color(0xFF8193E0))
                )
                Spacer(modifier = Modifier.size(6.dp))
                // A 6 dp gap and a 1 dp divider act as the underline of the field above; the same
                // pattern follows each field.
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = Color(0xFF37393A)
                )
                Spacer(Modifier.size(40.dp))
                Text(
                    getString(R.string.register_code),
                    fontSize = 12.sp,
                    color = MaterialTheme.colors.onBackground.copy(alpha = 0.4f)
                )
                Spacer(modifier = Modifier.size(16.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // The code is stored exactly as typed, with no length or digit check. It takes
                    // 70% of the row, and the inner Row below fills the remaining width.
                    BasicTextField(
                        value = code.value,
                        onValueChange = { code.value = it },
                        modifier = Modifier.fillMaxWidth(0.7f),
                        textStyle = TextStyle(
                            color = MaterialTheme.colors.onBackground,
                            fontSize = 16.sp,
                            lineHeight = 20.sp
                        ),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        cursorBrush = SolidColor(Color(0xFF8193E0))
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // While counting down, the label is the remaining seconds; with count 10
                        // it reads " 50 s".
                        Text(
                            text = if (clickable.value) {
                                getString(R.string.register_get_code)
                            } else {
                                " ${60 - count.value} s"
                            },
                            modifier = Modifier.clickable {
                                // Both flags must allow the tap. loading is set before the IO
                                // coroutine is launched, so a second tap arriving before that
                                // coroutine runs is ignored.
                                if (!loading.value && clickable.value) {
                                    loading.value = true
                                    mainScope.launch(Dispatchers.IO) {
                                        // An invalid phone shows a toast and keeps loading set for
                                        // 1 s before clearing it, so repeated taps are spaced out.
                                        if (!isValidPhone(phone.value)) {
                                            showToast(getString(R.string.register_phone_check))
                                            delay(1000)
                                            loading.value = false
                                            return@launch
                                        }
                                        val time = System.currentTimeMillis()
                                        // isCodeAllowed gets the context and the current time and
                                        // decides whether another code may be requested now.
                                        if (isCodeAllowed(c, time)) {
                                            try {
                                                val api = OpenApi(c)
                                                // A null result returns early without the sent
                                                // toast. Because the return is inside try, the
                                                // finally block still clears loading.
                                                api.getCode(phone.value) ?: return@launch
                                                showToast(getString(R.string.register_sent))
                                            } catch (e: Exception) {
                                                showToast(getString(R.string.error_code))
                                            } finally {
                                                // Runs on success, on an exception and on the early
                                                // null return alike, so loading is cleared in every
                                                // case on this path.
                                                loading.value = false
                                            }

                                        } else {
                                            // When sending is not allowed, the limit toast shows
                                            // and loading is held for 1 s, as on the invalid-phone
                                            // path.
                                            showToast(getString(R.string.register_limit))
                                            delay(1000)
                                            loading.value = false
                                        }
                                    }
                                }
                            },
                            fontSize = 12.sp,
                            color = if (clickable.value) {
                                // The accent colour appears only while a code can be requested;
                                // during the countdown the label is dimmed.
                                Color(0xFF8193E0)
                            } else {
                                MaterialTheme.colors.onBackground.copy(alpha = 0.4f)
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
                Spacer(Modifier.size(40.dp))
                Text(
                    getString(R.string.phone_login_pass),
                    fontSize = 12.sp,
                    color = MaterialTheme.colors.onBackground.copy(alpha = 0.4f)
                )
                Spacer(modifier = Modifier.size(16.dp))
                // The password is stored unchanged and only masked on screen; unlike the other
                // fields it sets no keyboard type.
                BasicTextField(
                    value = password.value,
                    onValueChange = { password.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(
                        color = MaterialTheme.colors.onBackground,
                        fontSize = 16.sp,
                        lineHeight = 20.sp
                    ),
                    visualTransformation = PasswordVisualTransformation(),
                    cursorBrush = SolidColor(Color(0xFF8193E0))
                )
                Spacer(modifier = Modifier.size(6.dp))
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    color = Color(0xFF37393A)
                )
                Spacer(Modifier.size(40.dp))
                // The button is disabled while loading. The coroutine checks loading again,
                // because it only reads the flag once it runs on IO.
                Button(
                    onClick = {
                        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
                        mainScope.launch(Dispatchers.IO) {
                            // Unlike the code link, this check happens inside the coroutine, after
                            // launch, rather than before it.
                            if (!loading.value) {
                                loading.value = true
                                try {
                                    val api = OpenApi(c)
                                    // A null result returns early without navigating or showing a
                                    // toast; finally still clears loading.
                                    api.register(phone.value, password.value, code.value)
                                        ?: return@launch
                                    // link runs only after register returns non-null. If link
                                    // throws, the catch below shows the registration error and the
                                    // user stays on this screen.
                                    Api(c).link()
                                    val intent = Intent(c, MainActivity::class.java)
                                    // Navigation to MainActivity and finish are called from the IO
                                    // coroutine once both calls succeed.
                                    startActivity(intent)
                                    finish()
                                } catch (e: Exception) {
                                    // Any exception from register or link ends up here, so both
                                    // show the same registration error text.
                                    showToast(getString(R.string.error_register))
                                } finally {
                                    loading.value = false
                                }
                            }
                        }
                    },
                    modifier = Modifier
                        .width(279.dp)
                        .height(48.dp),
                    enabled = !loading.value,
                    colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFF8193E0))
                ) {
                    // While loading, the spinner is drawn next to the label inside the disabled
                    // button.
                    if (loading.value) {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .size(30.dp)
                        )
                    }
                    Text(getString(R.string.register_register), fontSize = 16.sp, fontWeight = FontWeight.Bold, color = Color.White)
                }
            }
        }
    }

    @Composable
    override fun Header() {

    }
}
