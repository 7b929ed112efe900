package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mt.copyidea.R

/** Small parts shared by the sticky cards and screens (search and tag cards, sticky info). */

/** The app's accent, the colour of tags, links and the text cursor. */
val CursorColorLight = Color(0xFF8193E0)
val CursorColorDark = Color(0xFF9AA8E8)

@Composable
fun isDarkTheme(): Boolean = !MaterialTheme.colors.isLight

/** A tag's name as a small rounded chip; a tap opens the tag. */
@Composable
fun TagChip(text: String, onClick: () -> Unit) {
    Surface(
        modifier = Modifier.height(24.dp).clickable { onClick() },
        shape = RoundedCornerShape(12.dp),
        color = CursorColorLight.copy(alpha = 0.12f)
    ) {
        Box(contentAlignment = Alignment.Center) {
            Text(text, modifier = Modifier.padding(horizontal = 10.dp), color = CursorColorLight, fontSize = 12.sp)
        }
    }
}

@Composable
fun StickyTagBubble(title: String, onClick: () -> Unit) = TagChip(title, onClick)

@Composable
fun FolderIcon(modifier: Modifier = Modifier) {
    Icon(painterResource(R.drawable.tag), contentDescription = null, modifier = modifier, tint = Color(0xFF898787))
}

@Composable
fun AddTagButton(modifier: Modifier = Modifier) {
    Image(painterResource(R.drawable.icon_add_tag), stringResource(R.string.add_tag), modifier.size(24.dp))
}

@Composable
fun CloseIcon() {
    Icon(painterResource(R.drawable.ic_close), stringResource(R.string.remove_tag_remove_button),
        Modifier.size(22.dp), tint = MaterialTheme.colors.onBackground)
}

@Composable
fun CheckedIcon() {
    Image(painterResource(R.drawable.ic_checked), null, Modifier.size(14.dp))
}

@Composable
fun UncheckedIcon() {
    Image(painterResource(R.drawable.ic_unchecked), null, Modifier.size(14.dp))
}

/** Animated (Animated.kt) with quicker fades. */
@Composable
fun AnimatedSpeed(visible: Boolean, content: @Composable AnimatedVisibilityScope.() -> Unit) =
    AnimatedVisibility(visible, enter = fadeIn(tween(150)), exit = fadeOut(tween(150)), content = content)
