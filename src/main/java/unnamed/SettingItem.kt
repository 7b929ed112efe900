/*
 * A settings row whose click and end content both default to nothing. A caller can pass only a
 * title for a plain label row, or pass content for a row whose control handles its own taps.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A 55dp settings row: the title at the start, a control (e.g. a Switch) at the end; tapping the row runs onClick. */
@Composable
fun SettingItem(title: String, onClick: () -> Unit = {}, content: @Composable () -> Unit = {}) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(55.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The title uses onPrimary, unlike ItemCard's onBackground, so it follows the theme's
        // contrast colour for the primary colour.
        Text(text = title, color = MaterialTheme.colors.onPrimary, fontSize = 16.sp)
        content()
    }
}
