/*
 * Draws a 176 by 177 dp black panel with 12 dp rounded corners at 65 percent opacity. It fills the
 * panel with IconTextContent bound to the same label state, so label changes appear as the panel's
 * text.
 */
package com.mt.copyidea.view.activity.common

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class IconBoxContent(private val label: MutableState<String>) {
    @Composable
    operator fun invoke() {
        // The 0.65 alpha applies to the whole surface, including the icon and text drawn inside
        // it.
        Surface(
            modifier = Modifier.size(176.dp, 177.dp).alpha(0.65f),
            shape = RoundedCornerShape(12.dp),
            color = Color(0xFF000000)
        ) {
            IconTextContent(label)()
        }
    }
}
