/*
 * Repeat-round counterpart of RoamLoopDistanceCheck that uses the SpinB accessors on spinState.
 * When readSpinB exceeds threshold, it launches RoamLoopRepeatFlashAnimation and
 * RoamLoopRepeatScaleAnimation concurrently in scope and waits for neither. Otherwise, including a
 * value equal to threshold, it writes 0 to spinState, fadeState and scaleState.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.MutableState
import com.mt.copyidea.IdeaApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun RoamLoopRepeatDistanceCheck(
    threshold: Float,
    scope: CoroutineScope,
    spinState: MutableState<Float>,
    application: IdeaApplication,
    callback: (Context, Int, Long, Long, Long) -> Unit,
    context: Context,
    valueA: MutableState<Long>,
    valueB: MutableState<Long>,
    valueC: MutableState<Long>,
    scaleState: MutableState<Float>,
    flagState: MutableState<Boolean>,
    phaseState: MutableState<Int>,
    driftSpeed: MutableState<Float>,
    swingA: MutableState<Float>,
    fadeState: MutableState<Float>
) {
    if (readSpinB(spinState) > threshold) {
        // This flash ends by moving the model to stage 2, where the first-round flash moves it to
        // stage 3.
        scope.launch {
            RoamLoopRepeatFlashAnimation(
                application = application,
                callback = callback,
                context = context,
                valueA = valueA,
                valueB = valueB,
                valueC = valueC,
                scaleState = scaleState,
                spinState = spinState,
                flagState = flagState,
                phaseState = phaseState
            )
        }
        scope.launch {
            RoamLoopRepeatScaleAnimation(
                driftSpeed = driftSpeed,
                swingA = swingA,
                phaseState = phaseState
            )
        }
    } else {
        writeSpinB(spinState, 0f)
        writeSpinC(fadeState, 0f)
        writeScaleEnd(scaleState, 0f)
    }
}
