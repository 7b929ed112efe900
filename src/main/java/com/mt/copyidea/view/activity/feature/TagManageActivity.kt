/*
 * Shows one sticky, chosen by the "sid" intent extra, with a list of the folders it is linked to.
 * Each row has a close icon that removes that link. The sticky and its folders are read from the
 * database as flows and collected into Compose state, so the screen redraws when either changes.
 * Tapping a close icon calls deleteRelate on the IO dispatcher. That method sends a single tag
 * change to the server and only then deletes the local relation row, which makes the folders flow
 * emit again and the row disappear. Content sets stickyId and deleteRelate reads it, so Content
 * must run first.
 */
package com.mt.copyidea.view.activity.feature

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mt.copyidea.R
import com.mt.copyidea.data.api.Api
import com.mt.copyidea.data.bean.api.SyncV2
import com.mt.copyidea.data.room.entity.Folder
import com.mt.copyidea.data.room.entity.Sticky
import com.mt.copyidea.view.base.BaseActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import unnamed.AppTheme
import unnamed.CloseIcon

class TagManageActivity : BaseActivity() {
    /**
     * Zero means no sticky. Content fills this from the intent, and deleteRelate uses it both in
     * the sync tag and in the local delete.
     */
    var stickyId: Long = 0

    /**
     * Left empty, so nothing is drawn above the Scaffold in Content.
     */
    @Composable
    override fun Header() {

    }

    @Composable
    @OptIn(ExperimentalFoundationApi::class)
    override fun Content() {
        // getLongExtra returns 0 when "sid" is absent, which is why 0 is treated as having no
        // sticky to show.
        stickyId = intent.getLongExtra("sid", 0)
        if (stickyId == 0L) {
            finish()
        }
        // The remembered null is the initial value until the first database emission, and the
        // preview text is skipped while it is null.
        val stickyState = app.dataManager().database().stickyDao().getSticky(stickyId)
            .collectAsState(initial = remember<Sticky?> { null })
        // The folder list starts empty, so the LazyColumn shows no rows until the query emits.
        val tagsState = app.dataManager().database().utilDao().getFolders(stickyId)
            .collectAsState(initial = remember { listOf<Folder>() })
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            backgroundColor = AppTheme.colors.mainBackground,
            topBar = {
                // topBar
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .background(AppTheme.colors.background)) {
                }
            }) { p ->
            Column(Modifier.fillMaxSize().padding(p)) {
                val sticky = stickyState.value
                if (sticky != null) {
                    Text(text = sticky.content, fontSize = 12.sp, maxLines = 2, overflow = TextOverflow.Ellipsis, color = Color(0xFF898787), modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 20.dp))
                }
                Divider(
                    modifier = Modifier.fillMaxWidth(),
                    color = Color(0x880A1021),
                    thickness = 0.1.dp
                )
                LazyColumn(Modifier.fillMaxSize()) {
                    // Keying rows by folder_id lets animateItemPlacement move the remaining rows
                    // smoothly when a deleted folder drops out of the next emission.
                    items(tagsState.value, key = { k -> k.folder_id }) { folder ->
                        Box(modifier = Modifier
                            .fillMaxWidth()
                            .animateItemPlacement()) {
                            TagItem(folder)
                        }
                    }
                }
            }
        }

    }

    fun deleteRelate(id: Long) {
        mainScope.launch(Dispatchers.IO) {
            // loading is raised before any network work and cleared in finally, so it is reset
            // after success, after a false sync result and after an exception alike.
            loading.value = true

            val database = app.dataManager().database()
            // The tag carries the sticky id, the tapped folder id, the current time in
            // milliseconds and a fixed 1. It is the only change in the payload.
            val tag = SyncV2.Tag(stickyId, id, System.currentTimeMillis(), 1)
            val cloudSticky = SyncV2()
            cloudSticky.tags.add(tag)
            try {
                val api = Api(this@TagManageActivity)

                // Sync runs before the local delete, so if the server call fails, the relation
                // stays in the database and the row stays on screen.
                if (api.sync(cloudSticky)) {
                    database.relationDao().delete(stickyId, id)
                }
            } catch (e: Exception) {
                // Exceptions from building the Api, from syncing or from the local delete all end
                // here. A false return from sync raises nothing and shows no toast.
                showToast(getString(R.string.error_change))
            } finally {
                loading.value = false
            }
        }
    }

    @Composable
    fun TagItem(folder: Folder) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(12.dp))
            Box(
                modifier = Modifier
                    .width(22.dp)
                    .clickable {
                        // Only the folder id is passed; the sticky id comes from the activity
                        // field set in Content.
                        deleteRelate(folder.folder_id)
                    }
            ) {
                CloseIcon()
            }
            Spacer(modifier = Modifier.width(20.dp))
            Text(text = folder.name, color = AppTheme.colors.textColorPrimary, fontSize = 17.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
        }
    }
}
