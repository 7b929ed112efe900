/*
 * Acts as the pointer-input block for the image, forwarding each transform gesture to a handler
 * that updates the shared scale and offset.
 */
package com.mt.copyidea.view.activity.feature

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

class DragCoroutine(private val scale: MutableState<Float>, private val offset: MutableState<Offset>) : suspend (PointerInputScope) -> Unit {

    override suspend fun invoke(scope: PointerInputScope) {
        scope.detectTransformGestures(onGesture = TransformGestureHandler(scale, offset))
    }
}
