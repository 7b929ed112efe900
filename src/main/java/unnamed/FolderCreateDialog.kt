package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** Creates a folder by name: the tag dialog, storing a new folder. Nothing refuses an empty name. */
@Composable
fun FolderCreateDialog(show: MutableState<Boolean>) = TagAlert(show, remember { System.currentTimeMillis() })
