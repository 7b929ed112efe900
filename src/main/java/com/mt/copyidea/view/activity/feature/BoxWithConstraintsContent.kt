/*
 * Draws the image fitted and centred, with two modifiers sharing one pair of states: the gesture
 * block writes offset and scale, and the graphics layer reads them to move and scale the drawing.
 */
package com.mt.copyidea.view.activity.feature

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImagePainter

/**
 * The image itself, panned and zoomed by two-finger gestures.
 */
@Composable
fun BoxWithConstraintsContent(painter: AsyncImagePainter, offset: MutableState<Offset>, scale: MutableState<Float>) {
    // Reading state inside the layer block lets pan and zoom redraw without recomposing; the Unit
    // key keeps the gesture loop from restarting on recomposition.
    Image(
        painter = painter,
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize()
            .graphicsLayer(remember(offset, scale) { GraphicsLayerUpdate(offset, scale) })
            .pointerInput(Unit, remember(scale, offset) { DragCoroutine(scale, offset) }),
        alignment = Alignment.Center,
        contentScale = ContentScale.Fit
    )
}
