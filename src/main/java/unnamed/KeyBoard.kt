/*
 * Draws the contents of an input method window as a Compose UI that inserts saved Sticky texts
 * into whatever editor the ImeService is bound to. The service supplies a folder id holder.
 * Tapping a folder in the left list writes to it, and its value decides which database flow feeds
 * the sticky list in the middle, whose taps commit text through the service's current input
 * connection. The right column sends editing and window commands to that same connection and
 * service, and the backspace key shares an interaction source with a coroutine that keeps deleting
 * while the key is held. When the stored lastText is empty, the keyboard opens the main activity
 * instead of drawing anything.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.R
import com.mt.copyidea.data.room.entity.Folder
import com.mt.copyidea.data.room.entity.Sticky
import com.mt.copyidea.service.ImeService
import com.mt.copyidea.view.activity.common.MainActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

@Composable
fun KeyBoard() {

    // Precondition: this composable must run inside the ImeService's own window, because it reads
    // the service from the composition context; under any other context this cast throws.
    val service = LocalContext.current as ImeService

    // The database comes from the application singleton, so the folder and sticky flows below come
    // from the same database the rest of the app uses.
    val appDatabase = IdeaApplication.instance.model.getDatabase()

    // remember keeps the service's holder object across recompositions; the folder clicks below
    // write into its value, and the stickies query reads that value to choose its source.
    val folderId = remember { service.noteId }

    //所有的folders
    val folders by appDatabase.folderDao().getAll().collectAsState(initial = remember { listOf<Folder>() })

    // This one interaction source is passed to the backspace image below, so pressing that key is
    // what flips isDelKeyDown.
    val interactionSource = remember { MutableInteractionSource() }

    val isDelKeyDown by interactionSource.collectIsPressedAsState()

    // The effect exists only while the key is pressed. On release, isDelKeyDown turns false, the
    // effect leaves the composition and its coroutine is cancelled, which ends the loop. For
    // example, a 1000 ms hold runs deletions at 400, 500, 600, 700, 800, 900 and 1000 ms, which is
    // seven characters from this loop.
    if (isDelKeyDown) {
        //長壓的情況 先等300ms，之後每隔100ms就刪除一個字
        LaunchedEffect(Unit) {
            delay(300)
            while (isActive) {
                delay(100)
                // Any exception from the connection is swallowed, so one failed deletion does not
                // stop the repeat while the key stays down.
                try {
                    service.currentInputConnection.deleteSurroundingText(1, 0)
                } catch (e: Exception) {
                }
            }
        }
    }


    // A folder id of 0 means uncategorized and lists the stickies with no folder relation; any
    // other id queries that folder's stickies. Both branches start from an empty list, so the
    // empty-state view shows until the first emission.
    val stickies by if (folderId.value == 0L) {
        appDatabase.stickyDao().getNoRelationSticky().collectAsState(initial = remember { listOf<Sticky>() })
    } else {
        appDatabase.utilDao().getSticky(folderId.value).collectAsState(initial = remember { listOf<Sticky>() })
    }

    // This check comes after all the state setup above, so those calls still run on every
    // composition even when nothing is drawn.
    if (AppPreferences(service).lastText == "") {
        // An effect, so the app opens once and not again on each recomposition.
        LaunchedEffect(Unit) {
            val launchIntent = Intent(service, MainActivity::class.java)
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            service.startActivity(launchIntent)
        }
        // Returning here leaves the keyboard area blank. Because the effect is keyed on Unit, it
        // does not run again while this branch stays in the composition.
        return
    }

    Column(modifier = Modifier
        .fillMaxWidth()
        .height(248.dp),
        verticalArrangement = Arrangement.Bottom
    ) {
        // The 248 dp height matches the outer column, and maxWidth is split 20/60/20 into the
        // folder, sticky and key columns; on a 360 dp wide screen that gives 72, 216 and 72 dp.
        BoxWithConstraints(modifier = Modifier
            .fillMaxWidth()
            .height(248.dp)
            .background(
                Color(0xFFFCFDFF)
            )
        ) {

            val boxHeight = maxHeight
            val boxWidth = maxWidth
            val col1 = boxWidth * 0.2f
            val col2 = boxWidth * 0.6f
            val col3 = boxWidth * 0.2f

            Row(modifier = Modifier
                .fillMaxSize()) {


                Surface(modifier = Modifier
                    .size(col1, boxHeight)
                    .padding(horizontal = 5.dp, vertical = 5.dp),
                    color = Color(0xFFF2F3F7)
                ) {
                    Column(modifier = Modifier
                        .fillMaxSize()) {
                        // A 28 dp header made of a 27 dp icon row plus a 1 dp divider, with the
                        // scrolling folder list filling the rest of the column.
                        Column(modifier = Modifier
                            .fillMaxWidth()
                            .height(28.dp),
                            verticalArrangement = Arrangement.Bottom
                        ) {
                            Box(modifier = Modifier
                                .size(col1, 27.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                Image(
                                    painter = painterResource(id = R.drawable.ic_keyboard_folder_header),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(16.dp)
                                )
                            }
                            Divider(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(1.dp)
                                    .padding(horizontal = 6.dp, vertical = 0.dp),
                                color = Color(0xFFE2E4EC),
                                thickness = 1.dp
                            )
                        }
                        LazyColumn(modifier = Modifier
                            .fillMaxSize()) {
                            // The uncategorized row is a fixed first item that selects id 0; it is
                            // drawn in dark semi-bold only when 0 is the current value.
                            item {
                                Box(modifier = Modifier
                                    .fillMaxWidth()
                                    .height(32.dp)
                                    .clickable {
                                        folderId.value = 0L
                                    },
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = service.getString(R.string.uncategorized),
                                        color = if (folderId.value == 0L) Color(0xFF2E3757) else Color(0xFFB9BDCE),
                                        fontSize = 12.sp,
                                        fontWeight = if (folderId.value == 0L) FontWeight.SemiBold else FontWeight.Normal,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1
                                    )
                                }
                            }
                            // Rows are keyed by folder_id, so a row keeps its identity when the
                            // flow reorders or changes the list. A tap stores that id, and the
                            // same comparison picks the highlighted row.
                            items(folders, key = { k -> k.folder_id }) {
                                Box(modifier = Modifier
                                    .fillMaxWidth()
                                    .height(32.dp)
                                    .clickable {
                                        folderId.value = it.folder_id
                                    },
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = it.name,
                                        modifier = Modifier
                                            .padding(horizontal = 8.dp, vertical = 0.dp),
                                        color = if (it.folder_id == folderId.value) Color(0xFF2E3757) else Color(0xFFB9BDCE),
                                        fontSize = 12.sp,
                                        fontWeight = if (folderId.value == it.folder_id) FontWeight.SemiBold else FontWeight.Normal,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1
                                    )
                                }
                            }
                        }
                    }
                }

                Box(modifier = Modifier
                    .size(col2, boxHeight),
                    contentAlignment = Alignment.Center
                ) {
                    // The two visible flags are complementary, so for any list exactly one of the
                    // empty placeholder and the sticky list is requested as visible.
                    Animated(visible = stickies.isEmpty()) {
                        Column(modifier = Modifier
                                .fillMaxSize(),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally) {
                            Image(
                                painter = painterResource(id = R.drawable.m_noto_name_card_24),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(125.57.dp, 72.49.dp)
                            )
                            Spacer(modifier = Modifier.size(22.dp))
                            Text(
                                text = service.getString(R.string.keyboard_empty_1),
                                color = Color(0xFFB9BDCE),
                                fontSize = 12.sp
                            )
                            Text(
                                text = service.getString(R.string.keyboard_empty_2),
                                color = Color(0xFFB9BDCE),
                                fontSize = 12.sp
                            )
                        }
                    }
                    Animated(visible = stickies.isNotEmpty()) {
                        LazyColumn(modifier = Modifier
                            .size(col2, boxHeight)) {
                            // Each row is 75 dp: a 74 dp tappable box plus a 1 dp divider at the
                            // bottom. Rows are keyed by sticky_id.
                            items(stickies, key = { k -> k.sticky_id }) {
                                Column(modifier = Modifier
                                        .size(col2, 75.dp)
                                        .size(col2, 75.dp)
                                        .padding(horizontal = 15.dp, vertical = 0.dp),
                                        verticalArrangement = Arrangement.Bottom
                                ) {
                                    Box(modifier = Modifier
                                            .size(col2, 74.dp)
                                            .clickable {
                                                // A cursor position of 1 is just after the inserted
                                                // text, so further typing follows the sticky content.
                                                service.currentInputConnection.commitText(it.content, 1)
                                            },
                                            contentAlignment = Alignment.Center
                                    ) {
                                        // Long content is cut to two lines with an ellipsis, but
                                        // the tap above still commits the full content string.
                                        Text(
                                            text = it.content,
                                            modifier = Modifier
                                                .fillMaxWidth(),
                                            color = Color(0xFF2E3757),
                                            fontSize = 15.sp,
                                            overflow = TextOverflow.Ellipsis,
                                            maxLines = 2
                                        )
                                    }
                                    Divider(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .height(1.dp),
                                        color = Color(0xFFE2E4EC),
                                        thickness = 1.dp
                                    )
                                }
                            }
                        }
                    }
                }

                // The keys stack to 31.5 + 4 × 49.5 + 4 × 2 of spacing = 237.5 dp, plus 10 dp of
                // vertical padding, giving 247.5 dp, so they fit inside the 248 dp column.
                Column(modifier = Modifier
                    .size(col3, boxHeight)
                    .padding(horizontal = 4.dp, vertical = 5.dp)) {
                    Image(
                        painter = painterResource(id = R.drawable.m_close_keyframe),
                        contentDescription = service.getString(R.string.key_close),
                        modifier = Modifier
                            .size(67.5.dp, 31.5.dp)
                            .clickable(role = Role.Button) {
                                // Only hides the input window; the service and its input
                                // connection stay in place.
                                service.hideWindow()
                            }
                    )
                    Spacer(modifier = Modifier.size(2.dp))
                    Image(
                        painter = painterResource(id = R.drawable.mn_backspace_keyframe),
                        contentDescription = service.getString(R.string.key_delete),
                        modifier = Modifier
                            .size(67.5.dp, 49.5.dp)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) {
                                // Flag 0 asks for the selection as plain text. A null result,
                                // which the editor may return, is handled the same as an empty
                                // selection.
                                val selectedText =
                                    service.currentInputConnection.getSelectedText(0)
                                // Committing an empty string over a selection replaces the
                                // selected text with nothing, so the whole selection is removed in
                                // one tap rather than one character.
                                if (!selectedText.isNullOrEmpty()) {
                                    //有選取文字的情況
                                    service.currentInputConnection.commitText("", 0)
                                } else {
                                    try {
                                        // Deletes one character before the cursor and none after
                                        // it, the same call the repeat loop makes.
                                        service.currentInputConnection.deleteSurroundingText(1, 0)
                                    } catch (e: Exception) {
                                    }
                                }
                            }
                    )
                    Spacer(modifier = Modifier.size(2.dp))
                    Image(
                        painter = painterResource(id = R.drawable.m_globe_keyframe),
                        contentDescription = service.getString(R.string.key_switch),
                        modifier = Modifier
                            .size(67.5.dp, 49.5.dp)
                            .clickable {
                                // Opens the system picker, which lets the user switch to another
                                // installed keyboard.
                                val imm = service.getSystemService(
                                    Context.INPUT_METHOD_SERVICE
                                ) as InputMethodManager
                                imm.showInputMethodPicker()
                            }
                    )
                    Spacer(modifier = Modifier.size(2.dp))
                    Image(
                        painter = painterResource(id = R.drawable.m_registered_keyframe),
                        contentDescription = service.getString(R.string.key_app),
                        modifier = Modifier
                            .size(67.5.dp, 49.5.dp)
                            .clickable {
                                val launchIntent = Intent(
                                        service,
                                        MainActivity::class.java
                                    )
                                // A service has no activity task of its own, so Android requires
                                // FLAG_ACTIVITY_NEW_TASK to start an activity from it; the
                                // blank-keyboard branch above uses the same flag for the same
                                // reason.
                                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                service.startActivity(launchIntent)
                            }
                    )
                    Spacer(modifier = Modifier.size(2.dp))
                    Image(
                        painter = painterResource(id = R.drawable.m_return_keyframe),
                        contentDescription = service.getString(R.string.key_return),
                        modifier = Modifier
                            .size(67.5.dp, 49.5.dp)
                            .clickable {
                                // Inserts a newline with the cursor placed after it, rather than
                                // sending an editor action such as search or done.
                                service.currentInputConnection.commitText("\n", 1)
                            }
                    )
                }
            }

        }
    }
}
