package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composable

// Placeholder: issue 4 delivers cardBorder (RoamLoop's cards).
@Composable
fun cardBorder(): BorderStroke? = null
