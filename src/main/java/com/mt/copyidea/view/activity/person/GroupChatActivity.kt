/*
 * Renders a screen with a back-arrow title bar and two tappable rows, through the renderHeader and
 * renderContent hooks it overrides from BaseActivity. All visible UI comes from the Scaffold in
 * renderContent, because renderHeader draws nothing. Each tap handler is a small inner class
 * implementing () -> Unit, created once per activity through remember and passed in as the click
 * callback. One finishes the activity, one puts a plain-text clip on the system clipboard and
 * shows a toast, and one hands the activity to QqGroupLauncher and calls launch. The handlers
 * share nothing but the activity reference.
 */
package com.mt.copyidea.view.activity.person

import android.content.ClipData
import android.content.ClipboardManager
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mt.copyidea.R
import com.mt.copyidea.view.base.BaseActivity
import unnamed.AppTheme
import unnamed.QqGroupLauncher
import unnamed.TextLine

class GroupChatActivity : BaseActivity() {

    /**
     * Draws nothing, because the title bar is built inside the topBar of renderContent instead.
     */
    @Composable
    override fun renderHeader() {

    }

    @Composable
    override fun renderContent() {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            backgroundColor = AppTheme.colors.background,
            topBar = {
                TopAppBar(
                    backgroundColor = AppTheme.colors.background,
                    elevation = 0.dp
                ) {
                    BoxWithConstraints(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 16.dp, vertical = 0.dp)
                    ) {
                        Row(
                            modifier = Modifier.fillMaxSize(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The arrow asset is rotated 180 degrees so it points the other way
                            // and serves as a back button. Its handler is remembered with the
                            // activity as key, so recomposition reuses one FinishAction instead of
                            // allocating a new callback each time.
                            Icon(
                                painter = painterResource(id = R.mipmap.ic_more_arrow),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(17.dp)
                                    .rotate(180f)
                                    .clickable(onClick = remember(this@GroupChatActivity) {
                                        FinishAction(this@GroupChatActivity)
                                    }),
                                tint = AppTheme.colors.textColorSecondary
                            )
                            Spacer(modifier = Modifier.width(7.dp))
                            Text(
                                text = getString(R.string.chat_title),
                                color = AppTheme.colors.textColorSecondary,
                                fontSize = 20.sp
                            )
                        }
                    }
                }
            }, content = {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(it)
                ) {
                    // Both rows pass an empty string as the second argument, and each remembers
                    // its handler keyed on the activity, the same as the back arrow does.
                    TextLine(
                        getString(R.string.chat_wx),
                        "",
                        remember(this@GroupChatActivity) { ClipboardAction(this@GroupChatActivity) }
                    )
                    TextLine(
                        getString(R.string.chat_qq),
                        "",
                        remember(this@GroupChatActivity) { QqAction(this@GroupChatActivity) }
                    )
                }
            })
    }

    /**
     * Finishing the activity closes this screen and returns to whatever sits below it on the back
     * stack.
     */
    private inner class FinishAction(private val activity: GroupChatActivity) : () -> Unit {
        override fun invoke() {
            activity.finish()
        }
    }

    private inner class ClipboardAction(private val activity: GroupChatActivity) : () -> Unit {
        override fun invoke() {
            // getSystemService returns a nullable Any, so this cast throws if the lookup yields
            // null.
            val clipboard = activity.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // In newPlainText, the first argument is only the clip's label and the second is the
            // text that actually gets copied.
            clipboard
                .setPrimaryClip(ClipData.newPlainText("com.mt.copyidea", "ExampleAccount"))
            // A short toast confirms the copy, built from the activity so it uses the activity's
            // string resources.
            Toast.makeText(activity, activity.getString(R.string.copied), Toast.LENGTH_SHORT).show()
        }
    }

    private inner class QqAction(private val activity: GroupChatActivity) : () -> Unit {
        override fun invoke() {
            // A new launcher wrapping this activity is built on every tap, and what launch opens
            // is decided inside QqGroupLauncher.
            QqGroupLauncher(activity).launch()
        }
    }
}
