package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.R
import com.mt.copyidea.data.room.entity.Sticky
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One roam card: the sticky whose id is [time] (a sticky's id is the time it was made), its date
 * and its whole text. [step] is the roam step the card is shown at.
 */
@Composable
fun RoamCardContent(time: Long, step: Int) {
    // The state is null until the flow's first emission, and it stays null if no sticky has this
    // id.
    val sticky: State<Sticky?> = IdeaApplication.getInstance().database.stickyDao().getSticky(time)
        .collectAsState(remember(time) { null })
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(20.dp)
            .verticalScroll(rememberScrollState())
    ) {
        // While the sticky is null, return@Column leaves the Column empty, so only the padded area
        // is drawn.
        val current = sticky.value ?: return@Column
        // create_at is read as epoch milliseconds and shown to the minute in the device's locale
        // and time zone, so seconds are dropped.
        Text(
            text = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(current.create_at)),
            color = Color(0xFF898787),
            fontSize = 13.sp
        )
        Text(
            text = current.content,
            modifier = Modifier.padding(top = 12.dp),
            color = MaterialTheme.colors.onSurface,
            fontSize = 16.sp,
            lineHeight = 26.sp
        )
    }
}

/**
 * The roam tab's control: a round button that brings the next card to the front, or, while there
 * is no sticky to roam ([currentTime] 0), the hint that there is nothing to see.
 */
@Composable
fun RoamLoopControls(currentTime: State<Long>, onNext: () -> Unit) {
    val context = LocalContext.current
    // 0 means there is nothing to roam, and any other value shows the button.
    if (currentTime.value == 0L) {
        Text(text = context.getString(R.string.see_next), color = Color(0xFF767A8B), fontSize = 14.sp)
        // Returning here draws the hint alone, with no button.
        return
    }
    // A 27dp corner radius on a 54dp square is half its side, so the Surface is a circle.
    Surface(
        modifier = Modifier
            .size(54.dp)
            .clickable(onClick = onNext),
        shape = RoundedCornerShape(27.dp),
        color = MaterialTheme.colors.surface,
        elevation = 2.dp
    ) {
        // 15dp of padding on each side leaves 54 - 30 = 24dp for the arrow.
        Icon(
            Icons.Filled.ArrowForward,
            contentDescription = context.getString(R.string.roam_next),
            modifier = Modifier.padding(15.dp)
        )
    }
}
