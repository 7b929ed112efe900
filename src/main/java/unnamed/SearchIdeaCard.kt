/*
 * Draws one sticky as a selectable card on the search screen. Whether a card is selected is kept
 * in the host SearchActivity's stickyIdState collection, not in the card itself. The card reads
 * the sticky's folders from the database as a flow and shows, from top to bottom, the date and a
 * selection toggle, folder chips, the content cut to a few lines and an optional thumbnail.
 * Tapping the card or the toggle image adds or removes the sticky id in the activity's collection.
 * Folder chips and the thumbnail open other activities, passing the folder id or image url as an
 * extra.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.google.accompanist.flowlayout.FlowRow
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.R
import com.mt.copyidea.data.room.entity.Folder
import com.mt.copyidea.data.room.entity.Sticky
import com.mt.copyidea.view.activity.feature.ImageViewActivity
import com.mt.copyidea.view.activity.feature.SearchActivity
import com.mt.copyidea.view.activity.feature.TagContentActivity

@Composable
fun SearchIdeaCard(sticky: Sticky) {
    // The cast throws ClassCastException when this composable is hosted by any context other than
    // SearchActivity, so it can only be used inside that screen.
    val mActivity = LocalContext.current as SearchActivity
    // The sticky whose id equals the activity's stickyId produces no card at all.
    if (sticky.sticky_id == mActivity.stickyId) return
    val isSelected = remember { mutableStateOf(value = mActivity.stickyIdState.contains(sticky.sticky_id)) }

    val folders = IdeaApplication.getInstance().database.utilDao().getFolders(sticky.sticky_id)
    // Until the folder flow first emits, the state holds the empty list, so the folder row stays
    // hidden rather than showing stale chips.
    val folderState = folders.collectAsState(initial = remember { listOf<Folder>() })
    // Re-reading the shared collection on each recomposition makes the activity's collection the
    // source of truth, and the remembered flag follows it.
    isSelected.value = mActivity.stickyIdState.contains(sticky.sticky_id)

    val isPressed = remember { mutableStateOf(false) }
    // The background eases from the outline color to primaryContainer at 80% alpha while the
    // pointer is held down, then back on release.
    val cardBgColor = animateColorAsState(
        targetValue = if (!isPressed.value) MaterialTheme.colorScheme.outline else MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.8f),
        animationSpec = cardColorAnimationSpec()
    )
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(0.dp, 10.dp)
            .pointerInput(Unit) {
                // onPress suspends in tryAwaitRelease until the finger lifts or the gesture is
                // cancelled, so the highlight lasts exactly as long as the press. onTap flips the
                // local flag first and then mirrors the new value into the activity's collection.
                detectTapGestures(
                    onPress = {
                        isPressed.value = true
                        tryAwaitRelease()
                        isPressed.value = false
                    },
                    onTap = {
                        isSelected.value = !isSelected.value
                        if (isSelected.value) {
                            // For example, tapping an unselected card turns the flag true and adds
                            // the id here; a second tap turns it false and removes the id.
                            mActivity.stickyIdState.add(sticky.sticky_id)
                        } else {
                            mActivity.stickyIdState.remove(sticky.sticky_id)
                        }
                    }
                )
            },
        shape = RoundedCornerShape(6.dp),
        backgroundColor = cardBgColor.value,
        border = cardBorder(),
        elevation = 0.dp
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            //To display date and selection state
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .padding(15.dp, 10.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The creation time is formatted with the activity as context and shown in a
                    // fixed grey.
                    Text(
                        text = DateFormatter.format(mActivity, sticky.create_at),
                        color = Color(0xFF898787),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.W400,
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // These clicks change only the activity's collection and not isSelected
                    // directly. The icon swaps once the card recomposes and the flag is re-read
                    // from that collection.
                    if (isSelected.value) Image(
                        painterResource(id = R.drawable.query_outline),
                        contentDescription = null,
                        modifier = Modifier
                            .clickable {
                                mActivity.stickyIdState.remove(sticky.sticky_id)
                            }
                    )
                    else Image(
                        painterResource(id = R.drawable.empty_query_outline),
                        contentDescription = null,
                        modifier = Modifier
                            .clickable {
                                mActivity.stickyIdState.add(sticky.sticky_id)
                            }
                    )
                }
            }

            //To display folders
            if (folderState.value.isNotEmpty()) {
                // FlowRow wraps the chips onto extra lines when they do not fit the width. The
                // folder icon sits in a 24dp-high centered column so it lines up vertically with
                // the chips.
                FlowRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(15.dp, 0.dp, 15.dp, 10.dp)
                ) {
                    Column(
                        modifier = Modifier.height(24.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        FolderIcon(modifier = Modifier.size(12.dp))
                    }

                    folderState.value.forEach { folder ->
                        Spacer(modifier = Modifier.width(5.dp))
                        TagChip(text = folder.name) {
                            // The soft keyboard is hidden before leaving the search screen so it
                            // does not stay open over the next activity. The safe calls skip
                            // hiding when no manager is returned.
                            val manager =
                                mActivity.application.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                            manager?.hideSoftInputFromWindow(mActivity.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                            val intent = Intent(mActivity, TagContentActivity::class.java)
                            // The target activity reads the folder under the key "fid".
                            intent.putExtra("fid", folder.folder_id)
                            mActivity.startActivity(intent)
                        }
                    }
                }
            }

            //To display content
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(15.dp, 0.dp, 15.dp, if (sticky.url == "") 24.dp else 0.dp)
            ) {
                // Long content is cut at four lines with an ellipsis. The surrounding box adds
                // 24dp of bottom padding only when there is no image, because the image block
                // otherwise supplies that spacing.
                Text(
                    text = sticky.content,
                    fontSize = 14.sp,
                    color = MaterialTheme.colorScheme.onBackground,
                    lineHeight = 22.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4
                )
            }

            //To display image
            if (sticky.url != "") {
                // The image block appears only for a non-empty url and carries the card's bottom
                // padding itself.
                Box(
                    modifier = Modifier
                        .padding(15.dp, 8.dp, 15.dp, 24.dp)
                        .fillMaxWidth()
                ) {
                    BoxWithConstraints(
                        modifier = Modifier.fillMaxWidth(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Coil loads the url asynchronously into a 100dp square, scaled to fill
                        // its width. Tapping it opens a full image view.
                        Image(
                            painter = rememberAsyncImagePainter(
                                model = sticky.url,
                                filterQuality = FilterQuality.High
                            ),
                            contentDescription = null,
                            modifier = Modifier
                                .size(100.dp)
                                .clickable {
                                    val context: Context = mActivity
                                    val intent =
                                        Intent(mActivity, ImageViewActivity::class.java)
                                    // ImageViewActivity receives the same url string under the key
                                    // "url".
                                    intent.putExtra("url", sticky.url)
                                    context.startActivity(intent)
                                },
                            contentScale = ContentScale.FillWidth
                        )
                    }
                }
            }
        }
    }
}
