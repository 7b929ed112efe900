/*
 * Compares the value read from spinState through readHaloSpeed against threshold. Above it, two
 * coroutines start in scope and run side by side: RoamLoopFlashAnimation drives the flash and the
 * final callback, and RoamLoopScaleAnimation advances the phase. At or below it, including a value
 * exactly equal to threshold, the spin, fade and scale states are reset to 0.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.MutableState
import com.mt.copyidea.IdeaApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun RoamLoopDistanceCheck(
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
    if (readHaloSpeed(spinState) > threshold) {
        // Neither launch is awaited, so this function returns at once while both animations run
        // concurrently.
        scope.launch { // 超过阈值时，执行闪烁动画
            RoamLoopFlashAnimation(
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
        scope.launch { // 超过阈值时，执行缩放动画
            RoamLoopScaleAnimation(
                driftSpeed = driftSpeed,
                swingA = swingA,
                phaseState = phaseState
            )
        }
    } else {
        // 未超过阈值，全部复位为0
        writeHaloTint(spinState, 0f)
        writeHaloFade(fadeState, 0f)
        writeHaloSize(scaleState, 0f)
    }
}
