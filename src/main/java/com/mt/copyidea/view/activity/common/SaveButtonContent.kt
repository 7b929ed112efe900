/*
 * Draws the same translucent black 176 by 177 dp panel as IconBoxContent. It is filled with
 * SaveTextContent built from the activity instead of from a label state.
 */
package com.mt.copyidea.view.activity.common

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class SaveButtonContent(private val activity: FloatingCTRLActivity) {
    @Composable
    operator fun invoke() {
        Surface(
            modifier = Modifier.size(176.dp, 177.dp).alpha(0.65f),
            shape = RoundedCornerShape(12.dp),
            color = Color(0xFF000000)
        ) {
            SaveTextContent(activity)()
        }
    }
}
