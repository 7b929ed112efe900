/*
 * Initialises the shared model, reads a saved widget id from the "widget_roam" preferences and,
 * when one exists, loads that sticky on the IO dispatcher to toast its id and content while asking
 * the model to sync to it. The screen is a top bar whose close button finishes the activity, above
 * RoamLoop content.
 */
package com.mt.copyidea.view.activity.feature

import androidx.compose.foundation.layout.Row
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.R
import com.mt.copyidea.view.base.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.RoamLoop
import unnamed.AppTheme

class RoamSingleActivity : BaseActivity() {
    override fun onViewCreate(): Boolean {
        val model = IdeaApplication.instance.model
        model.initModel(true)
        val sharedPref = getSharedPreferences("widget_roam", MODE_PRIVATE)
        // 0 is the default when nothing was saved, so the check below treats 0 as "no widget".
        val widgetId = sharedPref.getLong("widget_id", 0)
        if (widgetId != 0L) {
            // The database read runs off the main thread, and the toast switches back to Main.
            mainScope.launch(Dispatchers.IO) {
                val sticky = app.database.stickyDao().getStickyNow(widgetId)
                // If no sticky matches, content is null and the toast shows the text "null".
                val content = sticky?.content

                withContext(Dispatchers.Main) {
                    showToast("$widgetId\n$content")
                }
            }
            // This runs right after the launch and does not wait for the lookup, so the sync and
            // the toast proceed independently.
            model.syncToRoamId(widgetId)
        } else {
            showToast("同步失败")
        }

        return true
    }

    @Composable
    override fun Header() {
        TopAppBar(
            backgroundColor = AppTheme.colors.bgColor,
            elevation = 0.dp
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = { finish() }) {
                    Icon(painter = painterResource(id = R.drawable.icon_close), contentDescription = null)
                }
                Text(
                    text = "", color = AppTheme.colors.textColorPrimary, fontSize = 18.sp
                )
            }
        }
    }

    @Composable
    override fun Content() {
        RoamLoop()
    }
}
