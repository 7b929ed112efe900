/*
 * Holds the tag screen's dialogs and the delete they trigger. DeleteTagDialog asks for
 * confirmation and calls deleteTag, and TagAlert takes a name and stores a folder. Both use
 * DialogCloseRow to close through the caller's openDialog state. Each database and network step
 * runs in a coroutine on Dispatchers.IO, launched from a button, so the blocking DAO calls and the
 * Api sync run off the main thread. Local storage is changed first, so the local change is already
 * made when the sync call runs.
 */
package unnamed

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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.R
import com.mt.copyidea.data.api.Api
import com.mt.copyidea.data.bean.api.SyncV2
import com.mt.copyidea.data.room.entity.Folder
import com.mt.copyidea.view.activity.feature.TagContentActivity
import com.mt.copyidea.view.base.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Deletes the tag: the folder row goes locally, and the server gets it marked deleted. Blocking;
 * call it off the main thread.
 */
fun deleteTag(activity: TagContentActivity, fid: Long) {
    // getFolderNow is the blocking lookup. A missing folder returns early, so no sync is sent for
    // a tag that is already gone.
    val folderDao = IdeaApplication.instance.database.folderDao()
    val folder: Folder = folderDao.getFolderNow(fid) ?: return
    // The folder row is removed outright here, while the sync below carries the deleted flag so
    // the server can drop it too.
    folderDao.delete(folder)
    val sync = SyncV2()
    // The creation time and the id come first, the name next, and the flag 1 last to mark the
    // folder deleted.
    sync.folders.add(SyncV2.Folder(folder.create_at, fid, folder.name, 1))
    Api(activity).sync(sync)
}

// Header row of the tag dialogs: the close icon
@Composable
private fun DialogCloseRow(openDialog: MutableState<Boolean>) {
    // The column's End alignment pushes the close icon to the right. Tapping it sets openDialog to
    // false, which the caller uses to stop showing the dialog.
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.End) {
        Spacer(modifier = Modifier.width(35.dp))
        Icon(
            painter = painterResource(id = R.drawable.arrow_right),
            contentDescription = null,
            modifier = Modifier.size(20.dp).clickable { openDialog.value = false },
            tint = MaterialTheme.colors.onBackground
        )
    }
}

/** Asks before deleting the tag [fid]; confirming deletes it and closes the screen. */
@Composable
fun DeleteTagDialog(openDialog: MutableState<Boolean>, fid: Long) {
    // The host must be a TagContentActivity: the delete needs it and finish().
    val activity = LocalContext.current as TagContentActivity
    // The delete is launched on this IO scope rather than on a scope bound to the composition, so
    // it keeps running after openDialog closes the dialog.
    val scope = CoroutineScope(Dispatchers.IO)
    // Both built-in button slots are left empty. The dialog draws its own two buttons inside the
    // text slot, at a fixed 327 by 241dp size.
    AlertDialog(
        onDismissRequest = { openDialog.value = false },
        confirmButton = {},
        modifier = Modifier.size(327.dp, 241.dp),
        dismissButton = {},
        title = { DialogCloseRow(openDialog) },
        text = {
            Box(modifier = Modifier.fillMaxSize()) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The title and warning texts are literal strings, not resources.
                    Text("\u5220\u9664\u6807\u7b7e", color = MaterialTheme.colors.onBackground, fontSize = 18.sp)
                    Spacer(modifier = Modifier.height(12.dp))
                    // The second line is drawn smaller and in grey under the title.
                    Text("\u5220\u9664\u6807\u7b7e\u540e\u4e0d\u53ef\u6062\u590d", color = Color(0xFF999999), fontSize = 16.sp)
                    Spacer(modifier = Modifier.height(37.dp))
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
                        // The left, blue button only closes the dialog; nothing is deleted.
                        Button(
                            onClick = { openDialog.value = false },
                            modifier = Modifier.size(131.dp, 44.dp),
                            colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFF7794EA))
                        ) {
                            Text("取消", color = Color.White)
                        }
                        Spacer(modifier = Modifier.width(16.dp))
                        Button(
                            onClick = {
                                // The dialog is closed before the delete is launched; the screen
                                // closes once the delete call has completed.
                                openDialog.value = false
                                scope.launch {
                                    // deleteTag blocks on the DAO and the sync. finish runs only
                                    // after it returns, including when the folder was already
                                    // missing and nothing was done.
                                    deleteTag(activity, fid)
                                    activity.finish()
                                }
                            },
                            modifier = Modifier.size(131.dp, 44.dp),
                            colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFFEF6876))
                        ) {
                            Text("确认", color = Color.White)
                        }
                    }
                }
            }
        },
        backgroundColor = MaterialTheme.colors.background
    )
}

/**
 * Stores the folder [fid] (by default the hosting screen's "fid", so its tag is renamed) under a
 * new name; a name already taken is refused with a toast and the dialog stays open, and an empty
 * name is refused too.
 */
@Composable
fun TagAlert(openDialog: MutableState<Boolean>, fid: Long = (LocalContext.current as BaseActivity).intent.getLongExtra("fid", 0L)) {
    // The typed name lives in remembered state, so it survives recomposition but starts empty each
    // time the dialog enters the composition.
    val title = remember { mutableStateOf("") }
    // The host must extend BaseActivity, which provides showToast and the context for Api.
    val activity = LocalContext.current as BaseActivity
    val scope = CoroutineScope(Dispatchers.IO)
    AlertDialog(
        onDismissRequest = { openDialog.value = false },
        confirmButton = {},
        modifier = Modifier.size(327.dp, 241.dp),
        dismissButton = {},
        title = { DialogCloseRow(openDialog) },
        text = {
            Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(activity.getString(R.string.call), color = MaterialTheme.colors.onBackground, fontSize = 18.sp)
                Spacer(modifier = Modifier.height(10.dp))
                Surface(
                    modifier = Modifier.fillMaxWidth().height(60.dp).padding(vertical = 10.dp),
                    shape = RoundedCornerShape(10),
                    color = MaterialTheme.colors.surface
                ) {
                    Column(
                        modifier = Modifier.fillMaxSize().padding(horizontal = 10.dp),
                        verticalArrangement = Arrangement.Center
                    ) {
                        // An edit that would make the name 21 characters long leaves the old value
                        // in place, so pasting a longer text is rejected whole rather than cut.
                        BasicTextField(
                            value = title.value,
                            // Names are limited to 20 characters
                            onValueChange = { if (it.length <= 20) title.value = it },
                            modifier = Modifier.fillMaxWidth(),
                            textStyle = TextStyle(color = Color(0xFF8193E0)),
                            singleLine = true,
                            cursorBrush = SolidColor(Color(0xFF8193E0))
                        )
                    }
                }
                Spacer(modifier = Modifier.height(10.dp))
                // Each tap launches one IO coroutine that reads the current name, checks it and
                // stores it.
                Button(
                    onClick = {
                        scope.launch {
                            // An empty name makes no folder; the dialog stays open
                            if (title.value == "") return@launch
                            val database = IdeaApplication.instance.database
                            // Stores the folder under the tag's id unless the name is already taken
                            if (database.folderDao().getFolder(title.value) != null) {
                                // When the name is taken, the dialog stays open with the typed
                                // text, so the user can edit it and confirm again.
                                activity.showToast(title.value + "\u5df2\u5b58\u5728")
                            } else {
                                // The dialog is closed before the store and the sync, so it is
                                // already gone while those blocking calls run.
                                openDialog.value = false
                                val sync = SyncV2()
                                // The sync entry puts fid in both of its first two fields, where
                                // deleteTag puts the creation time and the id. It ends with 0,
                                // where deleteTag sends 1.
                                sync.folders.add(SyncV2.Folder(fid, fid, title.value, 0))
                                database.folderDao().insertAll(Folder(fid, System.currentTimeMillis(), fid, 0, title.value))
                                // The server is told only after the local insert, so the local row
                                // already holds the new name when the sync is sent.
                                Api(activity).sync(sync)
                            }
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFF7794EA))
                ) {
                    Text("确认", color = Color.White)
                }
            }
        },
        backgroundColor = MaterialTheme.colors.background
    )
}
