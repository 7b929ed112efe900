/*
 * Renders a bottom panel for attaching tags, which are Folder rows, to the item identified by
 * folderId. It has a text field that searches stored folders on every edit, a horizontally
 * scrolling strip of matches that grows above the field, a button that opens the tag management
 * screen, and an add action that creates a new folder. Picking a match or adding a name writes a
 * Relation to folderId in the Room database on an IO coroutine and sends the same change as a
 * SyncV2 payload through Api, while a composition-bound coroutine hides the sheet and releases
 * focus. MoreTagInputField creates the shared state (input text, match list, folders already
 * attached) and passes it to TagInputLayout and TagInputContent, which read and change it. A
 * non-empty match list animates the strip from 0 to 50 dp on top of the fixed 60 dp input row.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package unnamed

import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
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
import com.mt.copyidea.data.room.AppDatabase
import com.mt.copyidea.data.room.entity.Folder
import com.mt.copyidea.data.room.entity.Relation
import com.mt.copyidea.view.activity.feature.StickyInfoActivity
import com.mt.copyidea.view.activity.feature.TagManageActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Must be hosted in a StickyInfoActivity, because the LocalContext cast below throws a
 * ClassCastException in any other context. folderStatus is the sheet that is hidden after a tag is
 * attached, and tagFocusRequest is bound to the text field so that both attach paths can release
 * it.
 */
@Composable
fun MoreTagInputField(
    folderStatus: ModalBottomSheetState,
    folderId: Long,
    tagFocusRequest: FocusRequester
) {
    // Jobs launched on this scope are not bound to the composition, so a database write or sync
    // call that started before the panel closes still runs to its end.
    val ioScope = CoroutineScope(Dispatchers.IO)

    // Bound to the composition and to the main dispatcher, and used for folderStatus.hide(), which
    // suspends while the sheet animates.
    val coroutineScope = rememberCoroutineScope()

    val database = IdeaApplication.instance.model.appDatabase()
    val activity = LocalContext.current as StickyInfoActivity
    // Remembered across recompositions; TagInputContent writes it on each edit, and the add button
    // reads it, checks it for duplicates and clears it.
    val inputTextState = remember { mutableStateOf("") }
    // A snapshot state list, so every clear, add or remove, whether from the search or from a
    // click, recomposes the strip and retargets the animated height.
    val searchResults = remember { mutableStateListOf<Folder>() }

    // Folders already linked to folderId, collected from a flow. The list is empty until the first
    // emission, so in that window no match is filtered out and every picked match counts as not
    // yet attached.
    val folders = database.utilDao().getFolders(folderId).collectAsState(initial = emptyList())

    // 搜索结果区域的动画高度
    val animatedHeight by animateFloatAsState(
        targetValue = if (searchResults.isNotEmpty()) 50f else 0f
    )
    // Total height is the animated strip height plus the 60 dp input row: 110 dp with matches, 60
    // dp without, and values in between while animating.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height((animatedHeight + 60).dp),
        shape = RoundedCornerShape(
            topStart = 4.dp, topEnd = 4.dp,
            bottomEnd = 0.dp, bottomStart = 0.dp
        ),
        color = MaterialTheme.colors.surface,
        elevation = 0.dp
    ) {
        BoxWithConstraints(
            modifier = Modifier.fillMaxSize()
        ) {
            TagInputLayout(
                folderStatus = folderStatus,
                folderId = folderId,
                tagFocusRequest = tagFocusRequest,
                searchResults = searchResults,
                coroutineScope = coroutineScope,
                ioScope = ioScope,
                folders = folders,
                activity = activity,
                database = database,
                inputTextState = inputTextState,
                animatedHeight = animatedHeight
            )
        }
    }
}

/**
 * Stacks the match strip above the input row. The strip's Box takes animatedHeight, so it shrinks
 * to 0 dp while there are no matches.
 */
@Composable
private fun TagInputLayout(
    folderStatus: ModalBottomSheetState,
    folderId: Long,
    tagFocusRequest: FocusRequester,
    searchResults: MutableList<Folder>,
    coroutineScope: CoroutineScope,
    ioScope: CoroutineScope,
    folders: State<List<Folder>>,
    activity: StickyInfoActivity,
    database: AppDatabase,
    inputTextState: MutableState<String>,
    animatedHeight: Float
) {
    Column {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(animatedHeight.dp)
        ) {
            // 搜索结果列表
            Animated(visible = searchResults.isNotEmpty()) {
                // The row scrolls horizontally, so any number of matches stays on one 50 dp line.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                        .horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Spacer(modifier = Modifier.width(16.dp))
                    // Each match is a clickable name followed by a 16 dp spacer; together with the
                    // leading spacer, every name has 16 dp on both sides.
                    searchResults.forEach { folder ->
                        Text(folder.name,
                            modifier = Modifier
                                .clickable {
                                    // The match leaves the strip before anything else, so clicking
                                    // a folder that is already attached only removes it from the
                                    // list.
                                    searchResults.remove(folder)
                                    // Attached folders are compared by folder_id here, while the
                                    // search filter compares whole Folder objects by equality.
                                    if (folders.value.find { it.folder_id == folder.folder_id } == null) {
                                        coroutineScope.launch {
                                            // Focus is reset and the keyboard hidden only after
                                            // folderStatus.hide() returns, so the panel state
                                            // settles before the input loses focus.
                                            folderStatus.hide()
                                            tagFocusRequest.freeFocus()
                                            (activity.application.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.let {
                                                it.hideSoftInputFromWindow(activity.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                                            }
                                        }
                                        // Runs alongside the sheet-hiding coroutine, with no order
                                        // between the two. The local insert comes before the sync
                                        // call, so the relation is already stored by the time
                                        // Api.sync runs.
                                        ioScope.launch {
                                            val syncBean = SyncV2()
                                            val time = System.currentTimeMillis()
                                            syncBean.tags.add(SyncV2.Tag(folderId, folder.folder_id, System.currentTimeMillis(), 0))
                                            database.relationDao().insertAll(Relation(time, folder.folder_id, folderId, 0))
                                            Api(activity).sync(syncBean)
                                        }
                                    }
                                },
                            color = Color(0xFF8193E0), fontSize = 14.sp)
                        Spacer(modifier = Modifier.width(16.dp))
                    }
                }
            }
        }

        // 输入框和添加按钮
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(modifier = Modifier.size(13.dp))
                Row(
                    modifier = Modifier
                        .width(36.dp)
                        .fillMaxHeight(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Both the ripple and the shared interaction state are turned off, because
                    // this icon gets its own remembered MutableInteractionSource and indication is
                    // null.
                    Icon(
                        painter = painterResource(R.drawable.ic_tag_manage),
                        contentDescription = null,
                        modifier = Modifier
                            .size(36.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                (activity.application.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.let {
                                    it.hideSoftInputFromWindow(activity.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                                }
                                // The keyboard is hidden before the tag management screen starts,
                                // and folderId is passed to it under the "sid" extra.
                                val intent = Intent(activity, TagManageActivity::class.java)
                                intent.putExtra("sid", folderId)
                                activity.startActivity(intent)
                            },
                        tint = MaterialTheme.colors.onSurface
                    )
                }
                // The 57 dp end padding leaves room for the add button, which the second Row of
                // this Box draws over the same area. The 5 dp start padding follows the 13 dp
                // spacer and the 36 dp icon.
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 5.dp, top = 0.dp, end = 57.dp, bottom = 0.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Surface(
                        modifier = Modifier
                            .height(36.dp)
                            .fillMaxWidth(),
                        shape = RoundedCornerShape(4.dp),
                        color = MaterialTheme.colors.background
                    ) {
                        TagInputContent(
                            tagFocusRequest = tagFocusRequest,
                            inputTextState = inputTextState,
                            ioScope = ioScope,
                            searchResults = searchResults,
                            folders = folders,
                            database = database
                        )
                    }
                }
            }

            // Drawn on top of the input row in the same Box and pushed to the end. Its 57 dp width
            // matches the input row's end padding.
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(57.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The label is dimmed while the input is empty and takes the accent color once
                    // there is text.
                    Text(
                        activity.getString(R.string.add),
                        modifier = Modifier.clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            // Only the exact empty string is rejected, so a name made only of
                            // spaces goes on to the duplicate check.
                            if (inputTextState.value == "") return@clickable
                            ioScope.launch {
                                // An existing folder with exactly this name stops the add: a toast
                                // quoting the name is shown and nothing is written or synced.
                                if (database.folderDao().getFolder(inputTextState.value) != null) {
                                    activity.showToast("\"" + inputTextState.value + "\"\u5df2\u5b58\u5728")
                                } else {
                                    val syncBean = SyncV2()
                                    // One clock reading feeds every timestamp and identifier
                                    // below. For example, time = 1000 gives Folder(1000, 1000,
                                    // 1000, 0, name), Relation(1000, 1000, folderId, 0) and sync
                                    // entries built from 1000, so the relation's folder argument,
                                    // which is the same position the pick path fills with
                                    // folder_id, matches the new folder.
                                    val time = System.currentTimeMillis()
                                    syncBean.folders.add(SyncV2.Folder(time, time, inputTextState.value, 0))
                                    syncBean.tags.add(SyncV2.Tag(folderId, time, time, 0))
                                    database.folderDao().insertAll(Folder(time, time, time, 0, inputTextState.value))
                                    database.relationDao().insertAll(Relation(time, time, folderId, 0))
                                    // The sync call runs in its own coroutine, so clearing the
                                    // text and hiding the sheet do not wait for it.
                                    ioScope.launch {
                                        Api(activity).sync(syncBean)
                                    }
                                    // Cleared only after both inserts are done, so the duplicate
                                    // check and the inserts all use the same name.
                                    inputTextState.value = ""
                                    // Unlike the pick path, the keyboard below is hidden right
                                    // away on the IO coroutine, without waiting for the sheet to
                                    // finish hiding.
                                    coroutineScope.launch {
                                        folderStatus.hide()
                                        tagFocusRequest.freeFocus()
                                    }
                                    (activity.application.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.let {
                                        it.hideSoftInputFromWindow(activity.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                                    }
                                }
                            }
                        },
                        color = if (inputTextState.value == "") MaterialTheme.colors.onSurface.copy(alpha = 0.3f) else Color(0xFF8193E0),
                        fontSize = 14.sp
                    )
                }
            }
        }
    }
}

/**
 * A single-line field bound to tagFocusRequest, so that the attach paths can call freeFocus on it.
 * It is 22 dp high, centered inside the 36 dp surface given by TagInputLayout.
 */
@Composable
private fun TagInputContent(
    tagFocusRequest: FocusRequester,
    inputTextState: MutableState<String>,
    ioScope: CoroutineScope,
    searchResults: MutableList<Folder>,
    folders: State<List<Folder>>,
    database: AppDatabase
) {
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        BasicTextField(
            value = inputTextState.value,
            onValueChange = { newText ->
                // The text is set at once, so quick typing keeps every character in order.
                inputTextState.value = newText
                ioScope.launch {
                    // Every keystroke starts its own search job, and none is cancelled, so several
                    // searches can run at once and finish out of order.
                    ioScope.launch {
                        // Results are rebuilt on every change. Folders already attached here are
                        // left out, matched by Folder equality.
                        // searchNow is matched against the raw new text, with no trimming.
                        val found = database.folderDao().searchNow(newText)
                            .filter { folder -> !folders.value.contains(folder) }
                        // Shown on the main thread, and only while the field still holds this
                        // text, so an older search never mixes into a newer one's results.
                        withContext(Dispatchers.Main) {
                            // For example, typing "a" then "ab": if the search for "a" finishes
                            // after "ab" was entered, the field holds "ab", which differs from
                            // "a", so the stale results are dropped.
                            if (inputTextState.value == newText) {
                                // The clear and the refill happen in one main-thread block, so the
                                // strip never shows a partial list. An empty result empties the
                                // strip and animates its height back to 0 dp.
                                searchResults.clear()
                                searchResults.addAll(found)
                            }
                        }
                    }
                }
            },
            modifier = Modifier
                .height(22.dp)
                .fillMaxWidth()
                .padding(horizontal = 10.dp, vertical = 0.dp)
                .focusRequester(tagFocusRequest),
            textStyle = TextStyle(
                color = Color(0xFF8193E0),
                lineHeight = 22.sp
            ),
            singleLine = true,
            cursorBrush = SolidColor(Color(0xFF8193E0))
        )
    }
}
