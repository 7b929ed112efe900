/*
 * Builds two Jetpack Compose top app bars: one for the sticky detail screen and one for the search
 * screen that links stickies together. Each bar casts the current Compose context to the activity
 * that hosts it, then reads that activity's fields, coroutine scope and finish(), so each bar
 * works only inside that activity. The detail bar's back button saves the sticky on the
 * application scope, copies the activity's three saved ids into the shared model and then
 * finishes. Its dropdown menu, driven by one remembered boolean, opens the share, link and tag
 * screens or deletes the sticky. The search bar's confirm button writes two strand rows for each
 * selected id into the local database, collects the same rows into one sync request, and closes
 * the screen only if something was sent.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.R
import com.mt.copyidea.view.activity.feature.SearchActivity
import com.mt.copyidea.view.activity.feature.ShareActivity
import com.mt.copyidea.view.activity.feature.StickyInfoActivity
import com.mt.copyidea.view.activity.feature.TagManageActivity
import com.mt.copyidea.view.activity.feature.LinkActivity
import com.mt.copyidea.data.api.Api
import com.mt.copyidea.data.bean.api.SyncV2
import com.mt.copyidea.data.room.entity.Strand
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Takes the id of the sticky on screen, and that same id is passed to the save, share, link, tag
 * and delete actions below.
 */
@Composable
fun Header(stickyId: Long) {
    // The cast throws ClassCastException unless this composable is hosted by StickyInfoActivity;
    // pid, sid, tid, mainScope and finish() are all read from that instance.
    val activity = LocalContext.current as StickyInfoActivity
    // The application instance supplies the shared model and the applicationScope that the back
    // button uses.
    val app = IdeaApplication.getInstance()
    // Holds whether the dropdown is open. It starts closed, survives recomposition through
    // remember, and this function reads and writes it only through the two extension helpers at
    // the end of the file.
    val expanded = remember { mutableStateOf(false) }

    // Zero elevation removes the bar's shadow, so the bar sits flush on the same background color
    // as the screen.
    TopAppBar(
        backgroundColor = IdeaTheme.colors.bgColor,
        elevation = 0.dp
    ) {
        // The Box stacks three full-width Rows on top of each other, so the back button can sit at
        // the start and the menu button at the end without either one measuring the other.
        Box(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This runs on applicationScope rather than the activity's scope, so the save and the
                // state hand-back still finish after activity.finish() tears the screen down.
                IconButton(onClick = {
                    app.applicationScope.launch {
                        // The sticky is saved before the three ids are copied back. This way
                        // the cards that read them see the updated item.
                        app.model.saveSticky(stickyId)
                        // It waits 200 ms after the update before restoring the ids saved when the
                        // screen opened.
                        delay(200L)
                        // The activity's pid, sid and tid go into roamId, prevId and nextId in
                        // that order; swapping any pair would put the wrong id back into the
                        // shared model.
                        app.model.roamId.value = activity.pid
                        app.model.prevId.value = activity.sid
                        app.model.nextId.value = activity.tid
                        // finish() comes last, after the three ids have been copied,
                        // so the activity's fields are still readable when they are copied.
                        activity.finish()
                    }
                }) {
                    Icon(
                        painterResource(id = R.drawable.back),
                        tint = IdeaTheme.colors.titleColor,
                        contentDescription = null
                    )
                }
            }
            // centre slot, left empty
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Bottom
            ) {
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // wrapContentSize(TopStart) shrinks this Box to the button's size, so the
                // DropdownMenu inside it anchors to the button instead of to the whole bar.
                Box(modifier = Modifier.wrapContentSize(Alignment.TopStart)) {
                    // A click only sets the flag to true; each menu item decides for itself
                    // whether and when to close the menu again.
                    IconButton(onClick = {
                        expanded.setExpandedState(true)
                    }) {
                        Icon(
                            painterResource(id = R.drawable.add),
                            modifier = Modifier.size(25.dp),
                            tint = IdeaTheme.colors.titleColor,
                            contentDescription = null
                        )
                        // The menu sits in the button's content slot and shows while the flag is
                        // true. A tap outside the menu or a back press calls onDismissRequest,
                        // which sets the flag back to false.
                        DropdownMenu(
                            expanded = expanded.getExpandedState(),
                            onDismissRequest = { expanded.setExpandedState(false) },
                            modifier = Modifier
                                .width(150.dp)
                                .background(IdeaTheme.colors.menuBgColor)
                        ) {
                            // Share item: closes the menu, hides the keyboard, then starts
                            // ShareActivity with the sticky id under the extra key "sid".
                            DropdownMenuItem(
                                onClick = {
                                    expanded.setExpandedState(false)
                                    val inputManager =
                                        activity.application.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                                    if (inputManager != null) {
                                        // currentFocus is null when no view has focus, and in that
                                        // case a null token is passed on instead of a view's
                                        // window token.
                                        val v = activity.currentFocus
                                        // HIDE_NOT_ALWAYS asks the platform to hide the keyboard
                                        // unless the user opened it explicitly.
                                        inputManager.hideSoftInputFromWindow(
                                            if (v == null) null else v.windowToken,
                                            InputMethodManager.HIDE_NOT_ALWAYS
                                        )
                                    }
                                    val intent = Intent(activity, ShareActivity::class.java)
                                    intent.putExtra("sid", stickyId)
                                    activity.startActivity(intent)
                                },
                                modifier = Modifier
                                    .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 4.dp)
                                    .height(44.dp)
                            ) {
                                Icon(
                                    painterResource(id = R.drawable.share),
                                    modifier = Modifier.size(19.dp),
                                    tint = IdeaTheme.colors.titleColor,
                                    contentDescription = null
                                )
                                Spacer(modifier = Modifier.width(5.dp))
                                // In dark theme the label uses a fixed light grey instead of the
                                // theme's title color. The link and tag labels follow the same
                                // rule, while the delete item uses a fixed red for both its icon
                                // and its label.
                                Text(
                                    fontWeight = FontWeight.W600,
                                    text = activity.getString(R.string.share_sticky),
                                    color = if (isSystemInDarkTheme()) Color(0xFFE6E6E6) else IdeaTheme.colors.titleColor,
                                    fontSize = 16.sp
                                )
                            }
                            // Each divider is 0.5 dp thick and inset 10 dp on both sides, so it
                            // separates the items without touching the menu edges.
                            Divider(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(horizontal = 10.dp, vertical = 0.dp),
                                thickness = 0.5.dp
                            )
                            // Link item: fetches the URL for this sticky on Dispatchers.IO. Back
                            // in mainScope's context, it then closes the menu and opens
                            // LinkActivity with the URL under "url", so the menu stays open while
                            // the request runs.
                            DropdownMenuItem(
                                onClick = {
                                    activity.mainScope.launch {
                                        // If getUrl throws, the coroutine ends at this line, so
                                        // the menu stays open and LinkActivity is not started.
                                        val string: String = withContext(Dispatchers.IO) { Api(activity).getUrl(stickyId) }
                                        expanded.setExpandedState(false)
                                        val intent = Intent(activity, LinkActivity::class.java)
                                        intent.putExtra("url", string)
                                        activity.startActivity(intent)
                                    }
                                },
                                modifier = Modifier
                                    .padding(start = 0.dp, top = 4.dp, end = 0.dp, bottom = 4.dp)
                                    .height(44.dp)
                            ) {
                                Icon(
                                    painterResource(id = R.drawable.link),
                                    modifier = Modifier.size(19.dp),
                                    tint = IdeaTheme.colors.titleColor,
                                    contentDescription = null
                                )
                                Spacer(modifier = Modifier.width(5.dp))
                                Text(
                                    fontWeight = FontWeight.W600,
                                    text = activity.getString(R.string.relate_graph),
                                    color = if (isSystemInDarkTheme()) Color(0xFFE6E6E6) else IdeaTheme.colors.titleColor,
                                    fontSize = 16.sp
                                )
                            }
                            Divider(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(horizontal = 10.dp, vertical = 0.dp),
                                thickness = 0.5.dp
                            )
                            // Tag item: hides the keyboard, then opens TagManageActivity with the
                            // sticky id under the same "sid" key that the share item uses.
                            DropdownMenuItem(
                                onClick = {
                                    val inputManager =
                                        activity.application.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                                    if (inputManager != null) {
                                        val v = activity.currentFocus
                                        inputManager.hideSoftInputFromWindow(
                                            if (v == null) null else v.windowToken,
                                            InputMethodManager.HIDE_NOT_ALWAYS
                                        )
                                    }
                                    val intent = Intent(activity, TagManageActivity::class.java)
                                    intent.putExtra("sid", stickyId)
                                    activity.startActivity(intent)
                                },
                                modifier = Modifier
                                    .padding(start = 0.dp, top = 4.dp, end = 0.dp, bottom = 0.dp)
                                    .height(44.dp)
                            ) {
                                Icon(
                                    painterResource(id = R.drawable.tag),
                                    modifier = Modifier.size(19.dp),
                                    tint = IdeaTheme.colors.titleColor,
                                    contentDescription = null
                                )
                                Spacer(modifier = Modifier.width(5.dp))
                                Text(
                                    fontWeight = FontWeight.W600,
                                    text = activity.getString(R.string.TagManage),
                                    color = if (isSystemInDarkTheme()) Color(0xFFE6E6E6) else IdeaTheme.colors.titleColor,
                                    fontSize = 16.sp
                                )
                            }
                            Divider(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(horizontal = 10.dp, vertical = 0.dp),
                                thickness = 0.5.dp
                            )
                            // Delete item: hides the keyboard and closes the menu first, then runs
                            // the delete on Dispatchers.IO from inside mainScope.
                            DropdownMenuItem(
                                onClick = {
                                    val inputManager =
                                        activity.application.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                                    if (inputManager != null) {
                                        val v = activity.currentFocus
                                        inputManager.hideSoftInputFromWindow(
                                            if (v == null) null else v.windowToken,
                                            InputMethodManager.HIDE_NOT_ALWAYS
                                        )
                                    }
                                    expanded.setExpandedState(false)
                                    activity.mainScope.launch {
                                        // If the delete throws, finish() is never reached and the
                                        // detail screen stays open.
                                        withContext(Dispatchers.IO) { deleteHuaWeiSticky(activity, stickyId) }
                                        // finish() runs only after deleteHuaWeiSticky has returned, so the
                                        // screen stays open while the delete is in progress.
                                        activity.finish()
                                    }
                                },
                                modifier = Modifier
                                    .padding(start = 0.dp, top = 4.dp, end = 0.dp, bottom = 0.dp)
                                    .height(44.dp)
                            ) {
                                Icon(
                                    painterResource(id = R.drawable.del),
                                    modifier = Modifier.size(19.dp),
                                    tint = Color(0xFFEF6876),
                                    contentDescription = null
                                )
                                Spacer(modifier = Modifier.width(5.dp))
                                Text(
                                    fontWeight = FontWeight.W600,
                                    text = activity.getString(R.string.delete_sticky),
                                    color = Color(0xFFEF6876),
                                    fontSize = 16.sp
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Reading value inside a composable records the read, so the DropdownMenu recomposes whenever the
 * flag changes.
 */
private fun MutableState<Boolean>.getExpandedState() = this.value

/**
 * Writing value triggers recomposition of every reader, and under the default equality policy
 * writing the same value again triggers nothing.
 */
private fun MutableState<Boolean>.setExpandedState(expanded:Boolean) {
    this.value = expanded
}

/**
 * Top bar of the search screen: a back arrow and a label on the left, and on the right a confirm
 * button that links every selected sticky to the current one in both directions.
 */
@Composable
fun SearchHeader() {
    // The cast throws ClassCastException unless this composable is hosted by SearchActivity, which
    // supplies stickyIdState, stickyId, mainScope, showToast and finish().
    val activity = LocalContext.current as SearchActivity
    // remember keeps the first reference to activity.stickyIdState for the life of this
    // composition, and the button's enabled flag and its count both read through that reference.
    val StickyIdState = remember { activity.stickyIdState }

    TopAppBar(
        backgroundColor = IdeaTheme.colors.bgColor,
        elevation = 0.dp
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Spacer(modifier = Modifier.size(20.dp))
                // The back drawable is rotated 180 degrees here, so it points the opposite way
                // from the unrotated icon in the detail bar. The whole 17 dp icon is the click
                // target, and a click only finishes the activity.
                Icon(
                    painterResource(id = R.drawable.back),
                    tint = IdeaTheme.colors.titleColor,
                    contentDescription = null,
                    modifier = Modifier
                        .rotate(180f)
                        .size(17.dp)
                        .clickable {
                            activity.finish()
                        }
                )
                Spacer(modifier = Modifier.size(6.dp))
                val labelSize = 16.sp
                Text(
                    text = activity.getString(R.string.search_more),
                    fontSize = labelSize,
                    fontWeight = FontWeight.W600,
                    color = IdeaTheme.colors.titleColor
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {

                // Enabled only while at least one id is selected, and the label adds the count:
                // with three ids it ends in "(3)". The click runs on Dispatchers.IO inside
                // mainScope because it queries and writes the database and then calls the sync
                // API.
                Button(
                    onClick = {
                        activity.mainScope.launch(Dispatchers.IO) {
                            val app = IdeaApplication.getInstance()
                            val db = app.model.database()
                            val syncData = SyncV2()
                            // The timestamp is read once, and the counter adds one for each row,
                            // so every strand in the batch gets its own value. With base T and ids
                            // a then b, the rows get T (current to a), T+1 (a to current), T+2
                            // (current to b) and T+3 (b to current).
                            val timeStamp2 = System.currentTimeMillis()
                            var timeStamp_counter = 0L
                            // The limit check runs first for each selected id. return@forEach
                            // skips only that id and the loop moves on to the next, so the toast
                            // can show once for every remaining id.
                            activity.stickyIdState.forEach { i ->
                                if(db.StrandDao().getCount() > 20L && !app.model.isVip.value){
                                    // getCount counts every strand row and is queried again for
                                    // each id, so rows inserted earlier in this same loop count
                                    // toward the limit, and each linked id adds two rows. When
                                    // isVip is true, the check never blocks.
                                    activity.showToast("非会员仅可关联十条，会员正在上新中")
                                    return@forEach
                                }else{
                                    // The sync record takes its arguments as (from, to, time, 0),
                                    // while the Room entity below takes the time first: (time,
                                    // from, to, 0).
                                    syncData.strands.add(
                                        SyncV2.Strand(
                                            activity.stickyId,
                                            i,
                                            timeStamp2 + timeStamp_counter,
                                            0
                                        )
                                    )
                                    // Each row goes into the local database right away, before the
                                    // sync call, so rows written before a later failure stay
                                    // stored locally.
                                    db.StrandDao().insertAll(
                                        Strand(
                                            timeStamp2 + timeStamp_counter,
                                            activity.stickyId,
                                            i,
                                            0
                                        )
                                    )
                                    // The counter moves on before the reverse row, so the two
                                    // directions of one link never share a timestamp.
                                    timeStamp_counter++

                                    syncData.strands.add(
                                        SyncV2.Strand(
                                            i,
                                            activity.stickyId,
                                            timeStamp2 + timeStamp_counter,
                                            0
                                        )
                                    )
                                    // This reverse row swaps from and to, so the link can be found
                                    // starting from either sticky.
                                    db.StrandDao().insertAll(
                                        Strand(
                                            timeStamp2 + timeStamp_counter,
                                            i,
                                            activity.stickyId,
                                            0
                                        )
                                    )
                                    timeStamp_counter++
                                }
                            }
                            // If every id was skipped, nothing is synced and the screen stays
                            // open. Otherwise the whole batch goes out in one sync call.
                            if (syncData.strands.size > 0) {
                                // If sync throws, finish() is not reached: the rows stay in the
                                // local database and the search screen stays open.
                                Api(activity).sync(syncData)
                                activity.finish()
                            }
                        }
                    },
                    modifier = Modifier
                        .height(32.dp)
                        .wrapContentWidth(),
                    enabled = StickyIdState.isNotEmpty(),
                    shape = RoundedCornerShape(15),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Color(0xFF8193E0),
                        disabledBackgroundColor = Color.LightGray
                    ),
                    contentPadding = PaddingValues(6.dp, 5.dp),
                    content = {
                        Text(
                            text = activity.getString(R.string.searchResultPositive) + "(" + StickyIdState.size + ")",
                            fontSize = 15.sp,
                            color = Color(0xFFE6E6E6),
                        )
                    }
                )
                // The trailing 12 dp gap keeps the button away from the end edge of the bar.
                Spacer(modifier = Modifier.size(12.dp))
            }
        }
    }
}
