/*
 * Draws a rounded, tinted, one-line search field bound to a MutableState that the caller owns. The
 * field both reads and writes that state, so the caller sees every keystroke and can clear or
 * preset the text. SearchCompose only forwards to it.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The search field of the home's tabs: one line, the hint shown while it is empty. */
@Composable
fun SearchInput(text: MutableState<String>, hint: String) {
    // The first 20dp padding sits outside the background and makes a margin from the screen edges.
    // The second 12dp padding sits inside the 18dp-rounded pill and insets the icon and the text.
    // Moving the background call would change which of the two is coloured.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(36.dp)
            .padding(horizontal = 20.dp)
            .background(Color(0x1A8C8C8C), RoundedCornerShape(18.dp))
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(Icons.Filled.Search, contentDescription = null, modifier = Modifier.size(18.dp), tint = Color(0xFF8C8C8C))
        Spacer(modifier = Modifier.width(8.dp))
        Box(contentAlignment = Alignment.CenterStart) {
            // The hint is a separate Text placed under the field in the same Box. It is drawn only
            // while the text is empty, so typing one character hides it.
            if (text.value == "") {
                Text(text = hint, color = Color(0xFF8C8C8C), fontSize = 14.sp)
            }
            // Declared after the hint, so it is drawn on top of it and fills the width that
            // receives the taps.
            BasicTextField(
                value = text.value,
                onValueChange = { text.value = it },
                singleLine = true,
                textStyle = LocalTextStyle.current.copy(color = MaterialTheme.colors.onBackground, fontSize = 14.sp),
                cursorBrush = SolidColor(MaterialTheme.colors.onBackground),
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/** The Tag tab's name for the same field. */
@Composable
fun SearchCompose(text: MutableState<String>, hint: String) = SearchInput(text, hint)
