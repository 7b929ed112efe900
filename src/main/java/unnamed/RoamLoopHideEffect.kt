/*
 * Hides the roam loop by setting visibleState to false.
 */
package unnamed

import androidx.compose.runtime.MutableState

internal suspend fun RoamLoopHideEffect(visibleState: MutableState<Boolean>) {
    visibleState.value = false // 将可见状态设置为false
}
