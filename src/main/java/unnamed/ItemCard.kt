/*
 * Builds the two kinds of settings row used on the user info page. Both are 55dp tall with 20dp
 * side padding, and SpaceBetween pushes the title to the start. ItemCard ends in a dimmed value
 * and a chevron, and the whole row takes the tap. ItemCardSw gives its end to a control the caller
 * passes in and has no click of its own.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mt.copyidea.R

/**
 * A settings row of the user info page: the title at the start, the value and a chevron at the
 * end. The whole 55dp row is the click target.
 */
@Composable
fun ItemCard(title: String, value: String, onClick: () -> Unit) {
    // clickable comes before padding, so the ripple and the tap area cover the full row, including
    // the 20dp side margins.
    Row(
        modifier = Modifier
            .height(55.dp)
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = title, color = MaterialTheme.colors.onBackground, fontSize = 16.sp)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The value is drawn at 40% of the onBackground colour so it reads as secondary to the
            // title. An empty value leaves only the spacer and the chevron.
            Text(text = value, color = MaterialTheme.colors.onBackground.copy(alpha = 0.4f), fontSize = 14.sp)
            Spacer(modifier = Modifier.width(8.dp))
            // The chevron has no content description, so accessibility services announce only the
            // two texts.
            Icon(
                painter = painterResource(id = R.drawable.next),
                contentDescription = null,
                modifier = Modifier
                    .size(16.dp)
                    .alpha(0.3f),
                tint = MaterialTheme.colors.onBackground
            )
        }
    }
}

/** A settings row with the title at the start and its control (a switch, a slider) at the end. */
@Composable
fun ItemCardSw(title: String, control: @Composable () -> Unit) {
    Row(
        modifier = Modifier
            .height(55.dp)
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = title, color = MaterialTheme.colors.onBackground, fontSize = 16.sp)
        // The control sits in a fixed 160dp box, so a slider gets a set width instead of filling
        // the row. A narrower control, such as a switch, starts at the left of that box.
        Row(modifier = Modifier.width(160.dp), verticalAlignment = Alignment.CenterVertically) {
            control()
        }
    }
}
