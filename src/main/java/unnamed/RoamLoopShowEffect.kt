/*
 * Shows the roam loop by setting visibleState to true.
 */
package unnamed

import androidx.compose.runtime.MutableState

internal suspend fun RoamLoopShowEffect(visibleState: MutableState<Boolean>) {
    visibleState.value = true // 将可见状态设置为true
}
