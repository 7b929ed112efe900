/*
 * Draws one sticky as a swipeable card on the screen hosted by TagContentActivity, taking its
 * data, view model and coroutine scope from that activity. Card gestures follow one split: while
 * selectionMode holds 1, taps on the card or a folder chip toggle the sticky's id in the shared
 * selectedIds collection; otherwise they hide the keyboard and open another activity. Swipe
 * gestures are offered only while selectionMode holds 0. The folder list comes from a DAO flow
 * collected as Compose state, so the chip row appears or changes whenever that flow emits. The
 * card body shows a header with date and action icon, optional folder chips, up to four lines of
 * content and an optional image thumbnail.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SwipeToDismiss
import androidx.compose.material.Text
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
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
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import com.mt.copyidea.R
import com.mt.copyidea.data.room.entity.Folder
import com.mt.copyidea.data.room.entity.Sticky
import com.mt.copyidea.view.activity.feature.ImageViewActivity
import com.mt.copyidea.view.activity.feature.ShareActivity
import com.mt.copyidea.view.activity.feature.StickyInfoActivity
import com.mt.copyidea.view.activity.feature.TagContentActivity

/**
 * The opt-in is needed because SwipeToDismiss and rememberDismissState are marked experimental in
 * this Material library.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TagCard(sticky: Sticky) {
    // The unchecked cast means this composable only works inside a TagContentActivity; under any
    // other context it throws ClassCastException on first composition.
    val tagContentActivity: TagContentActivity = LocalContext.current as TagContentActivity
    // The initial empty list keeps the folder chip row out of the layout until the query's first
    // emission arrives.
    val folderList = tagContentActivity.viewModel.database.utilDao().getFolders(sticky.sticky_id)
        .collectAsState(initial = remember { emptyList<Folder>() })
    // remember returns the same object the view model holds, so reads of .value and later writes
    // here act on the shared state and not on a copy.
    val selectionMode = remember { tagContentActivity.viewModel.selectionMode }
    // Every toggle in this file mutates this shared collection directly, so the view model and
    // other cards see the change without any callback.
    val selectMode = remember { tagContentActivity.viewModel.selectedIds }
    // Set only by the onPress handler below and read only to choose the animated card colour.
    val pressed = remember { mutableStateOf(false) }
    // While pressed, the target is the theme background at 80% alpha, otherwise the surface
    // colour; the change is animated rather than instant.
    val cardColor by animateColorAsState(
        targetValue = if (pressed.value) MaterialTheme.colors.background.copy(0.8f) else MaterialTheme.colors.surface,
        animationSpec = cardColorAnimationSpec()
    )

    // Swiping copies (to end) or starts a selection (to start); the card itself is never dismissed.
    val swipeableState = rememberDismissState(confirmStateChange = { swipe ->
        when (swipe) {
            // DismissedToEnd is reached by a StartToEnd swipe. The content goes to the clipboard
            // as plain text, followed by a short toast. Returning false below leaves the state at
            // Default, so the card slides back.
            DismissValue.DismissedToEnd -> {
                val clipboardManager =
                    tagContentActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The first argument is only the clip's label; the pasted text is sticky.content.
                val clipData = ClipData.newPlainText("com.mt.copyidea", sticky.content)
                clipboardManager.setPrimaryClip(clipData)
                Toast.makeText(tagContentActivity, tagContentActivity.getString(R.string.message_copy_content), Toast.LENGTH_SHORT).show()
            }

            // Order matters inside this coroutine: resetSelection runs first, then this sticky's
            // id is added, then selectionState is set to 1, so the added id comes after whatever
            // resetSelection did.
            DismissValue.DismissedToStart -> {
                tagContentActivity.mainScope.launch {
                    tagContentActivity.viewModel.resetSelection()
                    tagContentActivity.viewModel.selectedIds.add(sticky.sticky_id)
                    tagContentActivity.viewModel.selectionState.value = 1
                }
            }

            else -> Unit
        }
        false
    })

    // With selectionMode at 1 the set is empty and no swipe is possible, so a swipe cannot copy or
    // reset the selection while selecting.
    SwipeToDismiss(state = swipeableState,
        directions = if (tagContentActivity.viewModel.selectionMode.value == 0) {
            setOf(DismissDirection.StartToEnd, DismissDirection.EndToStart)
        } else {
            emptySet()
        },
        background = {
            val direction = swipeableState.dismissDirection ?: return@SwipeToDismiss
            val scale = animateFloatAsState(
                targetValue = if (swipeableState.targetValue == DismissValue.Default) 0.75f else 1f
            )

            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 20.dp),
                contentAlignment = when (direction) {
                    // The icon sits on the side the swipe uncovers: a StartToEnd swipe aligns it
                    // to the start edge and an EndToStart swipe to the end edge.
                    DismissDirection.StartToEnd -> Alignment.CenterStart
                    DismissDirection.EndToStart -> Alignment.CenterEnd
                },
            ) {
                // The icon is drawn at 75% scale until the swipe passes the threshold where
                // targetValue leaves Default, then grows to full size. This shows that releasing
                // at that point would trigger the action.
                Image(
                    painter = painterResource(
                        id = when (direction) {
                            DismissDirection.StartToEnd -> R.drawable.ic_copy
                            DismissDirection.EndToStart -> R.drawable.ic_pin
                        }
                    ), contentDescription = null, modifier = Modifier
                        .size(24.dp)
                        .scale(scale.value)
                )
            }
        }, dismissContent = {
            val horizontalPadding = 16
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 19.dp, vertical = 9.5.dp)
                    .pointerInput(Unit) {
                        // All three handlers share one pointerInput block keyed on Unit, so the
                        // lambdas stay bound to this sticky for the lifetime of the composable.
                        detectTapGestures(onLongPress = {
                            if (selectionMode.value == 0) {
                                // Long press acts only outside selection mode. It calls
                                // onStickyLongPress first, then toggles this id 400 ms later in a
                                // coroutine on the activity's mainScope.
                                tagContentActivity.viewModel.onStickyLongPress()
                                tagContentActivity.mainScope.launch {
                                    delay(400L)
                                    // A toggle rather than a plain add: if the id is already
                                    // present when the delay ends, it is removed instead.
                                    if (!selectMode.contains(sticky.sticky_id)) {
                                        selectMode.add(sticky.sticky_id)
                                    } else {
                                        selectMode.remove(sticky.sticky_id)
                                    }
                                }
                            }
                        }, onPress = {
                            // Dims the card while it is held down.
                            pressed.value = true
                            tryAwaitRelease()
                            pressed.value = false
                        }, onTap = {
                            if (selectionMode.value == 1) {
                                // In selection mode a tap toggles membership. For example, a
                                // sticky not yet in selectedIds is added by one tap and removed
                                // again by a second.
                                if (!selectMode.contains(sticky.sticky_id)) {
                                    selectMode.add(sticky.sticky_id)
                                } else {
                                    selectMode.remove(sticky.sticky_id)
                                }
                            } else {
                                // The service is cast as nullable, so a missing InputMethodManager
                                // skips hiding. If nothing has focus, a null window token is
                                // passed.
                                val imm =
                                    tagContentActivity.application.getSystemService(
                                        Context.INPUT_METHOD_SERVICE
                                    ) as InputMethodManager?
                                imm?.hideSoftInputFromWindow(
                                    tagContentActivity.currentFocus?.windowToken,
                                    InputMethodManager.HIDE_NOT_ALWAYS
                                )
                                // Outside selection mode a tap opens StickyInfoActivity with the
                                // sticky id under the key "sid", the same key used for
                                // ShareActivity below.
                                val i = Intent(tagContentActivity, StickyInfoActivity::class.java)
                                i.putExtra("sid", sticky.sticky_id)
                                tagContentActivity.startActivity(i)
                            }
                        })
                    },
                shape = RoundedCornerShape(6.dp),
                backgroundColor = cardColor,
                border = cardBorder(),
                elevation = 0.dp
            ) {
                // Children stack top to bottom: the 40dp header, the folder chips when any exist,
                // the content text, then the thumbnail when sticky.url is non-empty.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    content = {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(40.dp)
                                .padding(horizontal = horizontalPadding.dp, vertical = 10.dp),
                            content = {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Both header Rows fill the width of the same Box and overlap.
                                    // Start and End arrangements push the date to one edge and the
                                    // action icon to the other.
                                    Text(
                                        text = DateFormatter.format(tagContentActivity, sticky.create_at),
                                        color = Color(0xFF898787),
                                        fontSize = 13.sp,
                                        fontWeight = FontWeight.Normal
                                    )
                                }
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.End,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // In selection mode the icon reflects membership in
                                    // selectedIds. Each click handler acts only in one direction,
                                    // so a checked icon can only remove and an unchecked one can
                                    // only add.
                                    if (selectionMode.value == 1) {
                                        if (selectMode.contains(sticky.sticky_id)) {
                                            Image(
                                                painter = painterResource(id = R.drawable.ic_square_check),
                                                contentDescription = null,
                                                modifier = Modifier.clickable {
                                                    // The contains check repeats the condition that
                                                    // chose this icon, so the click is a no-op if the id
                                                    // was already removed elsewhere.
                                                    if (selectMode.contains(sticky.sticky_id)) {
                                                        selectMode.remove(sticky.sticky_id)
                                                    }
                                                }
                                            )
                                        } else {
                                            Image(
                                                painter = painterResource(id = R.drawable.ic_square_uncheck),
                                                contentDescription = null,
                                                modifier = Modifier.clickable {
                                                    if (!selectMode.contains(sticky.sticky_id)) {
                                                        selectMode.add(sticky.sticky_id)
                                                    }
                                                }
                                            )
                                        }
                                    } else {
                                        // Outside selection mode a share icon is shown, pushed 2dp
                                        // down by the spacer.
                                        Column {
                                            Spacer(modifier = Modifier.height(2.dp))
                                            Image(
                                                painter = painterResource(id = R.drawable.ic_share),
                                                contentDescription = null,
                                                modifier = Modifier
                                                    .size(18.dp)
                                                    .clickable {
                                                        // Same keyboard-hiding step as the card tap, done
                                                        // before ShareActivity is started.
                                                        val imm =
                                                            tagContentActivity.application.getSystemService(
                                                                Context.INPUT_METHOD_SERVICE
                                                            ) as InputMethodManager?
                                                        imm?.hideSoftInputFromWindow(
                                                            tagContentActivity.currentFocus?.windowToken,
                                                            InputMethodManager.HIDE_NOT_ALWAYS
                                                        )
                                                        // ShareActivity receives the sticky id under "sid".
                                                        val i = Intent(
                                                            tagContentActivity,
                                                            ShareActivity::class.java
                                                        )
                                                        i.putExtra("sid", sticky.sticky_id)
                                                        tagContentActivity.startActivity(i)
                                                    }
                                            )
                                        }
                                    }
                                }
                            }
                        )
                        if (folderList.value.isNotEmpty()) {
                            // FlowRow wraps chips onto new lines when they overflow the width,
                            // with 12dp between wrapped lines.
                            FlowRow(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        start = horizontalPadding.dp,
                                        top = 0.dp,
                                        end = horizontalPadding.dp,
                                        bottom = 10.dp
                                    ),
                                crossAxisSpacing = 12.dp,
                                content = {
                                    Column(
                                        modifier = Modifier.height(24.dp),
                                        verticalArrangement = Arrangement.Center,
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        // The folder icon is always the first item, centred in a
                                        // 24dp-high column.
                                        FolderIcon(modifier = Modifier.size(12.dp))
                                    }
                                    for (folder in folderList.value) {
                                        // A spacer comes before each chip, so three folders
                                        // produce three 8dp gaps, the first separating the icon
                                        // from the first chip.
                                        Spacer(modifier = Modifier.width(8.dp))
                                        FolderTag(folder.name) {
                                            // A chip tap in selection mode toggles the sticky
                                            // exactly like a tap on the card body.
                                            if (selectionMode.value == 1) {
                                                if (!selectMode.contains(sticky.sticky_id)) {
                                                    selectMode.add(sticky.sticky_id)
                                                } else {
                                                    selectMode.remove(sticky.sticky_id)
                                                }
                                            } else {
                                                // The current tag screen finishes before the new one
                                                // starts, so switching folders replaces this screen
                                                // instead of stacking another above it. The activity
                                                // reference is still used afterwards to hide the
                                                // keyboard and build the intent.
                                                tagContentActivity.finish()
                                                val imm =
                                                    tagContentActivity.application.getSystemService(
                                                        Context.INPUT_METHOD_SERVICE
                                                    ) as InputMethodManager?
                                                imm?.hideSoftInputFromWindow(
                                                    tagContentActivity.currentFocus?.windowToken,
                                                    InputMethodManager.HIDE_NOT_ALWAYS
                                                )
                                                // The new TagContentActivity gets the chosen
                                                // folder's id under the key "fid".
                                                val i =
                                                    Intent(tagContentActivity, TagContentActivity::class.java)
                                                i.putExtra("fid", folder.folder_id)
                                                tagContentActivity.startActivity(i)
                                            }
                                        }
                                    }
                                }
                            )
                        }
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = horizontalPadding.dp,
                                    top = 0.dp,
                                    end = horizontalPadding.dp,
                                    bottom = if (sticky.url == "") 24.dp else 0.dp
                                ),
                            content = {
                                Text(
                                    text = sticky.content,
                                    color = MaterialTheme.colors.onBackground,
                                    fontSize = 14.sp,
                                    lineHeight = 22.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 4
                                )
                            }
                        )
                        if (sticky.url != "") {
                            // The thumbnail box carries the 24dp bottom padding, which the content
                            // box drops when a url exists. The card's bottom spacing is therefore
                            // 24dp with or without an image.
                            Box(modifier = Modifier
                                .padding(
                                    start = horizontalPadding.dp,
                                    top = 8.dp,
                                    end = horizontalPadding.dp,
                                    bottom = 24.dp
                                )
                                .fillMaxWidth(),
                                content = {
                                    BoxWithConstraints(
                                        modifier = Modifier.fillMaxWidth(),
                                        contentAlignment = Alignment.TopStart
                                    ) {
                                        // The url is loaded asynchronously through Coil at low
                                        // filter quality into a 100dp square cropped to fill.
                                        // Tapping it opens ImageViewActivity with the url under
                                        // the key "url".
                                        Image(
                                            painter = rememberAsyncImagePainter(
                                                model = sticky.url,
                                                filterQuality = FilterQuality.Low
                                            ),
                                            contentDescription = null,
                                            modifier = Modifier
                                                .size(100.dp)
                                                .clickable {
                                                    val i = Intent(
                                                        tagContentActivity, ImageViewActivity::class.java
                                                    )
                                                    i.putExtra("url", sticky.url)
                                                    tagContentActivity.startActivity(i)
                                                },
                                            contentScale = ContentScale.Crop
                                        )
                                    }
                                })
                        }
                    })
            }
        }
    )
}
