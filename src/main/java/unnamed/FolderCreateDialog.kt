package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.R
import com.mt.copyidea.data.api.Api
import com.mt.copyidea.data.bean.api.SyncV2
import com.mt.copyidea.data.room.entity.Folder
import com.mt.copyidea.view.base.BaseActivity
import kotlinx.coroutines.launch

/**
 * Creates a folder by name (its model is the decompiled editDialog): a name already taken is
 * refused with a toast and the dialog stays open; otherwise the dialog closes and the folder is
 * stored and synced. Nothing refuses an empty name.
 */
@Composable
fun FolderCreateDialog(show: MutableState<Boolean>) {
    val title = remember { mutableStateOf("") }
    val application = IdeaApplication.getInstance()
    // The host activity must be a BaseActivity: its toast and the Api use it.
    val activity = LocalContext.current as BaseActivity
    Dialog(onDismissRequest = { show.value = false }) {
        Card(modifier = Modifier.size(327.dp, 241.dp), shape = RoundedCornerShape(12.dp)) {
            Column(modifier = Modifier.padding(horizontal = 20.dp)) {
                // Header row with the close icon
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    IconButton(onClick = { show.value = false }) {
                        Icon(painter = painterResource(R.drawable.arrow_right), contentDescription = null)
                    }
                }
                Text(text = activity.getString(R.string.call), fontSize = 18.sp)
                Spacer(modifier = Modifier.height(10.dp))
                TextField(
                    value = title.value,
                    onValueChange = {
                        // Names are limited to 20 characters
                        if (it.length <= 20) title.value = it
                    },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(modifier = Modifier.height(10.dp))
                Button(
                    onClick = {
                        // The work runs in the app's scope, so closing the dialog does not stop it.
                        application.applicationScope.launch {
                            val dao = application.database.folderDao()
                            // Creates the folder unless one with this name already exists
                            if (dao.getFolder(title.value) != null) {
                                activity.showToast(title.value + "\u5df2\u5b58\u5728")
                            } else {
                                show.value = false
                                val sync = SyncV2()
                                val currentTimeMillis = System.currentTimeMillis()
                                sync.folders.add(SyncV2.Folder(currentTimeMillis, currentTimeMillis, title.value, 0))
                                dao.insertAll(Folder(currentTimeMillis, currentTimeMillis, currentTimeMillis, 0, title.value))
                                Api(activity).sync(sync)
                            }
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFF7794EA))
                ) {
                    Text(text = "确认", color = Color.White)
                }
            }
        }
    }
}
