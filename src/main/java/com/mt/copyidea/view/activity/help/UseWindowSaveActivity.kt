/*
 * Runs a three-page guide that shows how text copied in any app can be saved through a floating
 * window, with the page chosen by the Compose state in stepIndex. Page one moves on when its
 * button is tapped. Page two moves on either when the shared application model reports the
 * floating window as created, or when its button is tapped while that model reports cutting as
 * active. Page three plays a simulated save on a demo icon. Both the skip label and that demo open
 * the login screen when the stored token is empty, and then finish the activity.
 */
package com.mt.copyidea.view.activity.help

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.R
import com.mt.copyidea.service.CuttingService
import com.mt.copyidea.view.activity.common.LoginActivity
import com.mt.copyidea.view.base.BaseActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AppTheme
import unnamed.UserPrefs

class UseWindowSaveActivity : BaseActivity() {
    /**
     * Compose state, so every write recomposes Content and swaps the page. Only 0, 1 and 2 map to
     * a page; any other value leaves just the skip label on screen.
     */
    private val stepIndex = mutableStateOf(0)

    private val visibleFlag = mutableStateOf(true)

    @Composable
    override fun Content() {
        AppTheme(true) {
            val systemUi = rememberSystemUiController()
            // Runs on each recomposition and keeps the system bars black to match the black page
            // backgrounds.
            systemUi.setSystemBarsColor(Color.Black)
            Box(Modifier.fillMaxSize()) {
                // Shows the page of the current guide step
                when (stepIndex.value) {
                    // Each page receives an increment lambda rather than a fixed target. For
                    // example, page one tapped at index 0 sets it to 1.
                    0 -> stepOne { stepIndex.value = stepIndex.value + 1 }
                    1 -> stepTwo { stepIndex.value = stepIndex.value + 1 }
                    // The last page gets no advance callback; it ends the activity itself after
                    // the demo save.
                    2 -> stepThree()
                }
                // Declared after the page inside the Box, so it is drawn above whichever page is
                // showing.
                Text(
                    "跳过",
                    Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 20.dp, end = 20.dp)
                        .clickable {
                            // Skipping without a signed-in user leads to the login page
                            if (UserPrefs(this@UseWindowSaveActivity).getToken() == "") {
                                val toLogin = Intent(this@UseWindowSaveActivity, LoginActivity::class.java)
                                this@UseWindowSaveActivity.startActivity(toLogin)
                            }
                            // Finishing happens in both branches; when the login screen is needed,
                            // it is started first so the user lands on it.
                            this@UseWindowSaveActivity.finish()
                        },
                    color = Color.White,
                    fontSize = 14.sp
                )
            }
        }
    }

    /**
     * The header is left empty.
     */
    @Composable
    override fun Header() {
    }

    /** A guide line: 28 sp bold white, with an optional highlighted part in the middle. */
    @Composable
    private fun guideLine(before: String, marked: String = "", after: String = "", mark: Color = Color(0xFF7794EA)) {
        Text(
            buildAnnotatedString {
                // With the default empty marked part, the styled span adds nothing and the line
                // reads as plain white text. For example, ("想在", "任意App", "摘抄句子") renders three
                // runs, with only the middle one in the mark colour.
                append(before)
                withStyle(SpanStyle(color = mark)) { append(marked) }
                append(after)
            },
            color = Color.White,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold
        )
    }

    @Composable
    private fun stepOne(onClick: () -> Unit) {
        // Padding comes after background, so the black fills the whole screen while the content is
        // inset 20 dp on each side.
        Box(Modifier.fillMaxSize().background(Color.Black).padding(horizontal = 20.dp)) {
            Column(
                Modifier.align(Alignment.TopStart).fillMaxWidth().padding(top = 113.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                guideLine("你是否有过")
                Spacer(Modifier.height(6.dp))
                guideLine("想在", "任意App", "摘抄句子")
                Spacer(Modifier.height(6.dp))
                guideLine("然后统一管理的冲动？")
                Spacer(Modifier.height(24.dp))
                guideLine("但却被")
                Spacer(Modifier.height(6.dp))
                guideLine("复制→切换App的", "重复操作")
                Spacer(Modifier.height(6.dp))
                // Overrides the default blue mark with red for this one line.
                guideLine("而", "劝退", mark = Color(0xFFEF6876))
            }
            // Pinned to the bottom of the Box, independent of the column's 113 dp top offset. The
            // callback from Content is passed straight in.
            Button(
                onClick,
                Modifier.align(Alignment.BottomCenter).padding(bottom = 55.dp).fillMaxWidth().height(48.dp),
                colors = ButtonDefaults.buttonColors(Color(0xFF8193E0))
            ) {
                Text("下一步", color = Color.White, fontSize = 16.sp)
            }
        }
    }

    /**
     * Second guide page. It introduces the floating window and moves forward on its own once the
     * floating window has been created.
     */
    @Composable
    private fun stepTwo(onClick: () -> Unit) {
        val context = LocalContext.current
        // The created flag is read from the shared application model on every pass. A change
        // there recomposes this page.
        val cutting: Boolean = IdeaApplication.getInstance().model.floatingCreated.value
        // Keyed on the flag, so the effect restarts whenever it changes. When it becomes true, the
        // 300 ms pause runs and then onClick moves stepIndex from 1 to 2. If the flag is already
        // true when this page first composes, the page advances after 300 ms without a tap.
        LaunchedEffect(cutting) {
            // Once the floating window runs, move on to the next step
            if (cutting) {
                delay(300L)
                onClick()
            }
        }
        Box(Modifier.fillMaxSize().background(Color.Black).padding(horizontal = 20.dp)) {
            Column(
                Modifier.align(Alignment.TopStart).fillMaxWidth().padding(top = 113.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The newline in the plain part puts the highlighted word at the start of a second
                // line.
                guideLine("一念提供了复制即保存的\n", "悬浮窗", mark = Color(0xFF72B887))
                Spacer(Modifier.height(24.dp))
                guideLine("只需要打开悬浮窗")
                Spacer(Modifier.height(8.dp))
                guideLine("你在任何App复制的内容")
                Spacer(Modifier.height(8.dp))
                guideLine("都可以被一念保存")
                Spacer(Modifier.height(32.dp))
                // An empty leading part makes the highlighted text open the line, and its own
                // newline splits it across two lines.
                guideLine("", "无需切换应用\n不会打断", "你的阅读心流")
            }
            // If the floating window already runs, the page change runs on the main scope with a
            // 200 ms pause on each side while visibleFlag is true. Otherwise the cutting service is
            // started in the foreground. The service then creates the window, and the effect above
            // advances the step.
            Button(
                {
                    // This reads model.cutting, not the floatingCreated flag that the effect above
                    // watches.
                    if (app.model.cutting.value) {
                        mainScope.launch {
                            visibleFlag.value = true
                            delay(200L)
                            // Assigned directly instead of incremented, so the result is 2
                            // whatever the current value is.
                            stepIndex.value = 2
                            delay(200L)
                            visibleFlag.value = false
                        }
                    } else {
                        // Uses the context captured from LocalContext for the Intent, and starts
                        // the service with the foreground variant.
                        startForegroundService(Intent(context, CuttingService::class.java))
                    }
                },
                Modifier.align(Alignment.BottomCenter).padding(bottom = 55.dp).fillMaxWidth().height(48.dp),
                colors = ButtonDefaults.buttonColors(Color(0xFF7794EA))
            ) {
                Text("打开悬浮窗", color = Color.White, fontSize = 16.sp)
            }
        }
    }

    @Composable
    private fun stepThree() {
        // Keyed on Unit, so it runs once when this page enters composition and not again on later
        // recompositions.
        LaunchedEffect(Unit) {
            this@UseWindowSaveActivity.visibleFlag.value = false
            copyToClipboard("")
        }
        BoxWithConstraints(Modifier.fillMaxSize().background(Color.Black)) {
            Column(
                Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // All visible copy on this page comes from string resources, read with getString
                // at composition time.
                Text(getString(R.string.help_window_title), color = Color(0xFFE3D1BB), fontSize = 14.sp)
                Spacer(Modifier.size(80.dp))
                Text(getString(R.string.help_window_1), color = MaterialTheme.colors.onBackground, fontSize = 20.sp)
                Spacer(Modifier.size(12.dp))
                Text(getString(R.string.help_window_2), color = MaterialTheme.colors.onBackground, fontSize = 24.sp)
                Spacer(Modifier.size(18.dp))
                Surface(Modifier.fillMaxWidth().padding(horizontal = 15.dp, vertical = 0.dp), color = Color.White) {
                    // SelectionContainer makes the sample text selectable, so it can be copied
                    // with the system text toolbar before the demo icon is tapped.
                    SelectionContainer {
                        Text(
                            getString(R.string.help_window_3),
                            Modifier.padding(horizontal = 15.dp, vertical = 20.dp),
                            color = Color(0xFF707070),
                            fontSize = 14.sp
                        )
                    }
                }
                Spacer(Modifier.height(223.dp))
                // The two Rows fill the same Box and overlap. One centres the label, and the other
                // pushes the demo icon to the end edge of the same 44 dp band.
                Box(Modifier.fillMaxWidth().height(44.dp)) {
                    Row(
                        Modifier.fillMaxSize(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(getString(R.string.help_window_4), color = MaterialTheme.colors.onBackground, fontSize = 24.sp)
                    }
                    Row(
                        Modifier.fillMaxSize(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Holds a drawable id that cycles rest → pressed → after → rest during one
                        // save. Being remembered, it survives recompositions of this page.
                        val icon = remember { mutableStateOf(R.drawable.demo_float_icon_rest) }
                        // Remembered, so a recomposition during the save animation keeps the flag.
                        var animationProgress by remember { mutableStateOf(false) }
                        val alphaValue = remember { mutableStateOf(0.0F) }
                        val interactionSource = remember { MutableInteractionSource() }
                        // Labelled so that return@saveClick exits only this lambda. When
                        // clipboardText is empty, the tap only shows a toast and starts no
                        // animation.
                        val onSaveClick: () -> Unit = saveClick@{
                            if (clipboardText == "") {
                                showToast(getString(R.string.collect_toast))
                            } else {
                                // Ignore taps while the save animation is still running
                                if (animationProgress) {
                                    return@saveClick
                                }
                                // Set synchronously before any coroutine starts, so a second tap
                                // arriving before the animation begins already hits the early
                                // return.
                                animationProgress = true
                                // The outer coroutine switches to the pressed icon, and the inner
                                // one runs the timed sequence. Both are launched on mainScope, so
                                // the steps keep going even if this composable leaves composition.
                                mainScope.launch {
                                    icon.value = R.drawable.demo_float_icon_pressed
                                    mainScope.launch {
                                        // Runs 21 iterations, i = 0..20, writing 0.0, 0.2 … 4.0
                                        // with 10 ms between them. Together with the 300 ms hold
                                        // below, the save takes at least about 510 ms before the
                                        // activity finishes.
                                        for (i in 0 until 21) {
                                            alphaValue.value = i * 0.2F
                                            delay(10L)
                                        }
                                        alphaValue.value = 0.0F
                                        icon.value = R.drawable.demo_float_icon_after
                                        delay(300L)
                                        icon.value = R.drawable.demo_float_icon_rest
                                        // Cleared before the token check and finish, so the guard
                                        // never stays set if the activity is still showing.
                                        animationProgress = false
                                        // The same empty-token check as the skip label: the login
                                        // screen is started before the toast and finish.
                                        if (UserPrefs(this@UseWindowSaveActivity).getToken() == "") {
                                            this@UseWindowSaveActivity.startActivity(Intent(this@UseWindowSaveActivity, LoginActivity::class.java))
                                        }
                                        showToast(getString(R.string.help_window_10))
                                        this@UseWindowSaveActivity.finish()
                                    }
                                }
                            }
                        }
                        Image(
                            painterResource(icon.value),
                            getString(R.string.help_window_4),
                            Modifier.size(44.dp).rotate(0.0F).clickable(interactionSource, null, onClick = onSaveClick)
                        )
                    }
                }
            }
        }
    }
}
