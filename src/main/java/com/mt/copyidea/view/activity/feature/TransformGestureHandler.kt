package com.mt.copyidea.view.activity.feature

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/**
 * Handles zoom and pan gestures by updating the offset and scale states.
 */
class TransformGestureHandler(private val scale: MutableState<Float>, private val offset: MutableState<Offset>)
    : (Offset, Offset, Float, Float) -> Unit {

    override fun invoke(centroid: Offset, pan: Offset, zoom: Float, rotation: Float) {
        val currentScale = scale.value
        // Zoom is relative per event, so scale accumulates multiplicatively: 1.5 then 2 gives 3.
        // Rotation is ignored.
        val newScale = scale.value * zoom

        // zoom around the centroid by keeping it fixed on screen
        offset.value = offset.value + centroid / currentScale - centroid / newScale - pan

        // Scale is written last because the offset update above needs both the old and new values.
        scale.value = newScale
    }
}
