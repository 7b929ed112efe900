package com.mt.copyidea.view.activity.feature

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin

/**
 * Applies the pan/zoom state as translation and scale of the image's graphics layer.
 */
class GraphicsLayerUpdate(private val offset: MutableState<Offset>, private val scale: MutableState<Float>) : (GraphicsLayerScope) -> Unit {
    override fun invoke(layer: GraphicsLayerScope) {
        // The offset is stored in unscaled units, so it is multiplied by scale to get screen
        // pixels. For example, offset 50 at scale 2 shifts the image left by 100 px.
        layer.translationX = -offset.value.x * scale.value
        layer.translationY = -offset.value.y * scale.value
        layer.scaleX = scale.value
        layer.scaleY = scale.value
        // scale around the top-left corner, matching how the offset is computed
        layer.transformOrigin = TransformOrigin(0f, 0f)
    }
}
