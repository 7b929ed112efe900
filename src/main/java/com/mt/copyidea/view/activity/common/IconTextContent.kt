/*
 * Stacks a white check icon above the label text, centered both ways in the space the caller
 * gives, with a 16 dp gap between them.
 */
package com.mt.copyidea.view.activity.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class IconTextContent(private val label: MutableState<String>) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // A null content description means accessibility services give the icon no spoken
            // label.
            Icon(Icons.Filled.Done, null, Modifier.size(62.dp), tint = Color.White)
            Spacer(Modifier.size(16.dp))
            // Reading label.value during composition makes this recompose whenever the state
            // changes. An empty label still takes a text line, but shows nothing.
            Text(label.value, color = Color.White)
        }
    }
}
