/*
 * Sets driftSpeed to 1 and swingA to 0, then after 100 ms passes step index 1 to phaseState.
 */
package unnamed

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun RoamLoopScaleAnimation(
    driftSpeed: MutableState<Float>,
    swingA: MutableState<Float>,
    phaseState: MutableState<Int>
) {
    writeDriftSpeed(driftSpeed, 1f)
    writeSwingA(swingA, 0f)
    delay(100) // 等待0.1秒
    writeStepIndex(phaseState, 1) // 更新阶段状态
}
