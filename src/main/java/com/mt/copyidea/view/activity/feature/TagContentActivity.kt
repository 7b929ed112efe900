/*
 * Shows the notes linked to one folder, whose id arrives as the "fid" intent extra, and lets the
 * user search them and remove tag links in bulk. renderContent reads the folder and its notes from
 * the database as flows and draws a list with a search bar. renderAlert opens dialogs from shared
 * state flags that the content sets. On confirm, toDelete reports the removals to the server and
 * deletes the local relations only after the sync succeeds. Each time the screen resumes, a link
 * call runs in the background.
 */
package com.mt.copyidea.view.activity.feature

import androidx.activity.compose.BackHandler
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.mt.copyidea.R
import com.mt.copyidea.data.api.Api
import com.mt.copyidea.data.bean.api.SyncV2
import com.mt.copyidea.data.room.entity.Sticky
import com.mt.copyidea.view.base.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.DeleteTagDialog
import unnamed.TagAlert
import unnamed.TagCard
import unnamed.TagContentViewModel

/**
 * The screen and its dialogs talk only through the MutableState fields below and the view model's
 * state, so a flag set in renderContent is read back by renderAlert on the next recomposition.
 */
class TagContentActivity : BaseActivity() {
    val viewModel: TagContentViewModel by viewModels()
    /**
     * Set to true by the floating button and passed to DeleteTagDialog so the dialog can close
     * itself.
     */
    val deleteState: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Passed to TagAlert so the alert can clear it.
     */
    val alertState: MutableState<Boolean> = mutableStateOf(false)
    fun app() = app
    /**
     * The activity itself serves as the coroutine scope, so coroutines launched through it use the
     * scope that BaseActivity provides.
     */
    fun scope(): CoroutineScope = this

    // This screen shows no header.
    @Composable
    override fun renderHeader() {
    }

    @Composable
    override fun renderContent() {
        // A missing extra reads as 0, which is treated as "no folder".
        val fid = intent.getLongExtra("fid", 0L)
        if (fid == 0L) {
            // finish only schedules closing the activity, so the rest of this body still runs once
            // with fid 0.
            finish()
        }
        val activity = LocalContext.current as TagContentActivity
        val database = app().dataManager().database()
        val search = remember { mutableStateOf("") }
        // Remembering the view model's own state object means reading status.value here recomposes
        // whenever the view model changes it.
        val status = remember { viewModel.status }
        val searching = remember { mutableStateOf(false) }
        val folder = database.folderDao().getFolder(fid).collectAsState(initial = null)
        // Each search keystroke changes search.value, which recomposes and queries again with the
        // new text. The list starts empty, so the title shows a count of 0 until the first result
        // arrives.
        val stickies = database.stickyDao().searchFolder(fid, search.value)
            .collectAsState(initial = remember { emptyList<Sticky>() })
        // Back first leaves the current mode, then closes the screen.
        BackHandler {
            // A nonzero status means a mode such as selection is active, and reset leaves it
            // instead of closing the screen.
            if (viewModel.status.value != 0) {
                viewModel.reset()
            } else {
                finish()
            }
        }
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                Column {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        IconButton(onClick = {
                            if (status.value != 0) viewModel.reset() else activity.finish()
                        }) {
                            Icon(Icons.Default.ArrowBack, contentDescription = null)
                        }
                        Text(
                            text = "${folder.value?.name.orEmpty()} (${stickies.value.size})",
                            modifier = Modifier.weight(1f)
                        )
                        // This toggle only shows or hides the field. The search text is kept, so
                        // results stay filtered after the field is hidden.
                        IconButton(onClick = { searching.value = !searching.value }) {
                            Icon(Icons.Default.Search, contentDescription = null)
                        }
                    }
                    if (searching.value) {
                        TextField(
                            value = search.value,
                            onValueChange = { search.value = it },
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                }
            },
            floatingActionButton = {
                FloatingActionButton(onClick = { activity.deleteState.value = true }) {
                    Icon(Icons.Default.Add, contentDescription = null)
                }
            },
            contentColor = MaterialTheme.colors.onBackground
        ) { padding ->
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .background(MaterialTheme.colors.background),
                state = viewModel.listState
            ) {
                items(stickies.value) { sticky ->
                    TagCard(sticky)
                }
            }
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                contentAlignment = Alignment.BottomCenter
            ) {
                if (status.value != 0) {
                    // Setting confirmState to 1 makes renderAlert open the confirmation dialog.
                    IconButton(onClick = { activity.viewModel.confirmState.value = 1 }) {
                        Icon(Icons.Default.Delete, contentDescription = null)
                    }
                }
            }
        }
    }

    @Composable
    override fun renderAlert() {
        val confirm = remember { viewModel.confirmState }
        val showDelete = remember { deleteState }
        val showAlert = remember { alertState }
        // The confirmation dialog is composed only while confirmState is 1, and any other value
        // closes it.
        if (confirm.value == 1) {
            // The folder is looked up again here because this composable does not share
            // renderContent's local state.
            val folder = app().dataManager().database().folderDao()
                .getFolder(intent.getLongExtra("fid", 0L))
                .collectAsState(initial = null)
            Dialog(onDismissRequest = { confirm.value = 0 }) {
                Column {
                    Text(text = folder.value?.name.orEmpty(), color = Color.White, fontSize = 16.sp)
                    Row {
                        Button(onClick = { confirm.value = 0 }) {
                            Text(text = getString(R.string.main_dismiss), color = Color.White, fontSize = 16.sp)
                        }
                        Button(onClick = {
                            scope().launch {
                                // toDelete starts its own IO coroutine and returns at once, so the
                                // dialog closes while the sync is still running.
                                toDelete()
                                confirm.value = 0
                                viewModel.confirmState.value = 0
                            }
                        }) {
                            Text(text = getString(R.string.main_confirm), color = Color.White, fontSize = 16.sp)
                        }
                    }
                }
            }
        }
        if (showDelete.value) {
            DeleteTagDialog(showDelete, intent.getLongExtra("fid", 0L))
        }
        if (showAlert.value) {
            TagAlert(showAlert)
        }
    }

    // Syncs the removal of the selected tags first and deletes the local relations only on success.
    private fun toDelete() {
        val sync = SyncV2()
        val database = app().dataManager().database()
        val fid = intent.getLongExtra("fid", 0L)
        scope().launch(Dispatchers.IO) {
            // Each selected tag id becomes one sync entry with this folder's id and its link time.
            // The time falls back to 0 when no relation row exists, and every entry ends with the
            // constant 1.
            viewModel.selectedIds.forEach { tid ->
                val tagNow = database.relationDao().getTagNow(tid, fid)
                sync.tags.add(SyncV2.Tag(tid, fid, tagNow?.link_at ?: 0L, 1))
            }
            // Local relations are deleted only when sync returns true, so a failed sync leaves the
            // database untouched.
            if (Api(this@TagContentActivity).sync(sync)) {
                viewModel.selectedIds.forEach { tid ->
                    viewModel.database.relationDao().delete(tid, fid)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The call runs on IO in a new scope that is not tied to the activity, so leaving the
        // screen does not cancel it.
        CoroutineScope(Dispatchers.IO).launch {
            Api(this@TagContentActivity).link()
        }
    }
}
