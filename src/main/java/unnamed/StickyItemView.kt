/*
 * Renders one sticky as a bordered card whose taps read and change the select state held in
 * MainActivity's MainViewModel. The mode and the selected-id list there are Compose state. Because
 * of that, every card on the list redraws its check box whenever any card changes them.
 */
package unnamed

import android.content.Intent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mt.copyidea.R
import com.mt.copyidea.data.room.entity.Sticky
import com.mt.copyidea.view.activity.common.MainActivity
import com.mt.copyidea.view.activity.feature.StickyInfoActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A sticky in the Idea tab's list: its date and first lines. A tap opens it; a long press starts
 * select mode with it selected, and in select mode a tap selects or unselects it.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun StickyItemView(sticky: Sticky) {
    // The cast means this card can only be shown inside MainActivity; any other host throws a
    // ClassCastException here.
    val activity = LocalContext.current as MainActivity
    val selectMode = activity.viewModel.getSelectMode()
    val selectedIds = activity.viewModel.getSelectedIds()
    // Adds the id if it is absent and otherwise removes it, so the list holds each id at most
    // once.
    val toggle = {
        if (selectedIds.contains(sticky.sticky_id)) selectedIds.remove(sticky.sticky_id) else selectedIds.add(sticky.sticky_id)
    }
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 19.dp, vertical = 9.5.dp)
            .combinedClickable(
                onLongClick = {
                    if (selectMode.value == 0) {
                        // enterSelectMode empties the selected list and sets the mode to 1. A long
                        // press while already in select mode does nothing.
                        activity.viewModel.enterSelectMode()
                        // Runs after the clear, so this id is always added, leaving exactly one
                        // selected sticky.
                        toggle()
                    }
                },
                onClick = {
                    if (selectMode.value == 1) {
                        toggle()
                    } else {
                        // Outside select mode, the sticky's id is handed to the detail screen
                        // under the "sid" extra.
                        activity.startActivity(Intent(activity, StickyInfoActivity::class.java).putExtra("sid", sticky.sticky_id))
                    }
                }
            ),
        shape = RoundedCornerShape(6.dp),
        backgroundColor = MaterialTheme.colors.surface,
        border = cardBorder(),
        elevation = 0.dp
    ) {
        Box {
            Column(modifier = Modifier.padding(16.dp)) {
                // Shows the creation time as year-month-day hour:minute in the default locale,
                // reading create_at as epoch milliseconds.
                Text(
                    text = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(sticky.create_at)),
                    color = Color(0xFF898787),
                    fontSize = 13.sp
                )
                // At most four lines of the text are shown, and the last one ends in an ellipsis
                // when the text is cut.
                Text(
                    text = sticky.content,
                    modifier = Modifier.padding(top = 8.dp),
                    color = MaterialTheme.colors.onBackground,
                    fontSize = 14.sp,
                    lineHeight = 22.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4
                )
            }
            // The check box is drawn only in select mode, pinned to the card's top end over the
            // text. Its image follows whether this id is in the selected list.
            if (selectMode.value == 1) {
                Image(
                    painter = painterResource(
                        id = if (selectedIds.contains(sticky.sticky_id)) R.drawable.ic_square_check else R.drawable.ic_square_uncheck
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(12.dp)
                        .size(20.dp)
                )
            }
        }
    }
}
