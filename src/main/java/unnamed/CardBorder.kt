package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The thin outline of the app's sticky cards. */
fun cardBorder(): BorderStroke? = BorderStroke(0.5.dp, Color(0x338C8C8C))
