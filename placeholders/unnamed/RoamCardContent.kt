package unnamed

import androidx.compose.runtime.Composable

// Placeholder: issue 4 delivers RoamCardContent (RoamLoop's card body).
@Composable
fun RoamCardContent(time: Long, step: Int) {
}
