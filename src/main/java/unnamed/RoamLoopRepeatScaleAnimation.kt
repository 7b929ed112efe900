/*
 * Sets driftSpeed to 1 and swingA to 0, then after 100 ms passes step index 3 to phaseState.
 */
package unnamed

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun RoamLoopRepeatScaleAnimation(
    driftSpeed: MutableState<Float>,
    swingA: MutableState<Float>,
    phaseState: MutableState<Int>
) {
    writeHaloAlpha(driftSpeed, 1f)
    writeHaloFade(swingA, 0f)
    delay(100)
    writeStepIndex(phaseState, 3)
}
