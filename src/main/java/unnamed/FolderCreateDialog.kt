package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** Creates a folder by name: the tag dialog, storing a new folder; an empty name stores none. */
@Composable
fun FolderCreateDialog(show: MutableState<Boolean>) = TagAlert(show, remember { System.currentTimeMillis() })
