/*
 * Stops the roam loop by setting visibleState to false, the same write that RoamLoopHideEffect
 * makes.
 */
package unnamed

import androidx.compose.runtime.MutableState

internal suspend fun RoamLoopStopEffect(visibleState: MutableState<Boolean>) {
    visibleState.value = false // 将可见状态设置为false
}
