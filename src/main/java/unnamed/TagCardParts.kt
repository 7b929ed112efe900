package unnamed

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A folder's name in a sticky card's tag row; tapping it calls [onClick]. */
@Composable
fun FolderTag(name: String, onClick: () -> Unit) {
    // A fixed 24 dp height matches the 24 dp column that holds the folder icon, so the icon and
    // the names line up. The 4 dp padding sits inside the clickable area.
    Text(
        text = name,
        color = Color(0xFF898787),
        fontSize = 12.sp,
        modifier = Modifier.height(24.dp).clickable(onClick = onClick).padding(vertical = 4.dp)
    )
}

/** How a sticky card's colour follows a press. */
fun cardColorAnimationSpec(): AnimationSpec<Color> = tween(durationMillis = 200)
