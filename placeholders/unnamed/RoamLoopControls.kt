package unnamed

import androidx.compose.runtime.Composable

// Placeholder: issue 4 delivers RoamLoopControls (RoamLoop's bottom bar).
@Composable
fun RoamLoopControls(currentTime: Any?, onNext: () -> Unit) {
}
