/*
 * Places the zoomable image in a full-size box that centres it on screen, handing the shared
 * offset and scale states down unchanged so the gesture code and the drawing read the same values.
 */
package com.mt.copyidea.view.activity.feature

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import coil.compose.AsyncImagePainter

@Composable
fun BoxContent(painter: AsyncImagePainter, offset: MutableState<Offset>, scale: MutableState<Float>) {
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        BoxWithConstraintsContent(painter, offset, scale)
    }
}
