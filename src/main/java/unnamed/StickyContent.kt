/*
 * Renders the body of the sticky editor: a row of tag bubbles led by an add-tag button, a text
 * field, an optional image preview and a bottom spacer. It shares state through the application's
 * model. setSticky(folderId) runs once on entry, the text and image URL holders are read from the
 * model, and a back press saves the sticky before the host activity finishes. Tapping a tag or the
 * image starts another activity, passing the folder id or the URL as an extra. The tag button
 * drives the two sheet states it receives to open the folder sheet.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.google.accompanist.flowlayout.FlowRow
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.data.room.entity.Folder
import com.mt.copyidea.view.activity.feature.ImageViewActivity
import com.mt.copyidea.view.activity.feature.StickyInfoActivity
import com.mt.copyidea.view.activity.feature.TagContentActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun StickyContent(
    folderStatus: ModalBottomSheetState,
    sheetStatus: BottomSheetScaffoldState,
    folderId: Long,
    tagFocusRequest: FocusRequester
) {
    // This scope is tied to this composition and runs the sheet animations started by the tag
    // button.
    val scope = rememberCoroutineScope()
    // The cast throws unless the composable is hosted by a StickyInfoActivity, whose pid, sid and
    // tid are read on back press.
    val currentContext = LocalContext.current as StickyInfoActivity
    val application = IdeaApplication.getInstance()

    // Starts with an empty list, so only the add button shows until the DAO flow emits.
    val folders by application.model.database.utilDao().getFolders(folderId).collectAsState(initial = remember { listOf<Folder>() })

    // Both holders come from the model rather than local state, so LineTextField and the image
    // block use the same values the model holds.
    val lineText = remember { application.model.stickyContent }
    val imageUrl = remember { application.model.stickyUrl }

    // The Unit key makes this run once when the composable enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        application.model.setSticky(folderId)
    }

    BackHandler {
        // This runs on the model's own scope, not on the composition scope above.
        application.model.scope.launch {
            application.model.saveSticky(folderId)
            // The 200 ms pause comes before the ids are restored and the activity finishes,
            // letting the save start first.
            delay(200)
            // Copies the activity's pid, sid and tid back into the model before the activity
            // finishes.
            application.model.roamId.value = currentContext.pid
            application.model.prevId.value = currentContext.sid
            application.model.nextId.value = currentContext.tid
            currentContext.finish()
        }
    }

    FlowRow(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 0.dp),
        crossAxisSpacing = 20.dp
    ) {
        AddTagButton(
            Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // Each call suspends until it returns, so the bottom sheet collapses first, then
                // the folder sheet opens, and only then does the tag field get focus.
                scope.launch {
                    sheetStatus.bottomSheetState.collapse()
                    folderStatus.show()
                    tagFocusRequest.requestFocus()
                }
            }
        )
        // The spacer is emitted before each bubble, so n folders give n spacers, and an empty list
        // leaves the add button alone.
        folders.forEach {
            Spacer(modifier = Modifier.width(8.dp))
            StickyTagBubble(title = it.name) {
                // The keyboard is hidden before the tag activity starts, and the call is skipped
                // if the service cast gives null.
                val imm = currentContext.application.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager?
                imm?.hideSoftInputFromWindow(currentContext.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                val intent = Intent(currentContext, TagContentActivity::class.java)
                // The tag screen reads the folder id from the "fid" extra.
                intent.putExtra("fid", it.folder_id)
                currentContext.startActivity(intent)
            }
        }
    }
    Surface(
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 20.dp).fillMaxWidth(),
        color = MaterialTheme.colors.background
    ) {
        LineTextField(lineText)
    }
    // The whole preview block is skipped while the stored URL equals the empty string.
    if (imageUrl.value != "") {
        Box(modifier = Modifier.padding(19.dp).fillMaxWidth()) {
            BoxWithConstraints(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                // These values are remembered once, so later constraint changes don't resize the
                // caps. The height cap is 1.5 times the width, so a maxWidth of 300dp gives 450dp.
                val imageMaxWidth by remember { mutableStateOf(maxWidth) }
                val imageMaxHeight by remember { mutableStateOf(maxWidth * 1.5f) }
                val painter = rememberAsyncImagePainter(imageUrl.value)
                // Image preview; a click opens it full screen
                Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier
                        .widthIn(0.dp, imageMaxWidth)
                        .heightIn(0.dp, imageMaxHeight)
                        .background(MaterialTheme.colors.background)
                        .clickable {
                            // The full-screen viewer reads the current URL from the "url" extra.
                            val context: Context = currentContext
                            val intent = Intent(currentContext, ImageViewActivity::class.java)
                            intent.putExtra("url", imageUrl.value)
                            context.startActivity(intent)
                        },
                    alignment = Alignment.TopStart,
                    contentScale = ContentScale.FillWidth
                )
            }
        }
    }
    // Adds fixed empty space below the content.
    Spacer(modifier = Modifier.height(69.dp))

}
