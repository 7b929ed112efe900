/*
 * Starts the roam loop. It marks activeState true, then launches RoamLoopDistanceCheck in scope,
 * passing every other argument straight through, so the threshold test and any animations run in a
 * separate coroutine.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.MutableState
import com.mt.copyidea.IdeaApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun RoamLoopStartCheck(
    activeState: MutableState<Boolean>,
    scope: CoroutineScope,
    threshold: Float,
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
    // This is set before the launch, so activeState already reads true when the check coroutine
    // runs.
    activeState.value = true
    // The launch is not awaited: this function returns right after it, so callers cannot rely on
    // the check having finished.
    scope.launch { // 启动协程执行距离检查
        RoamLoopDistanceCheck(
            threshold = threshold,
            scope = scope,
            spinState = spinState,
            application = application,
            callback = callback,
            context = context,
            valueA = valueA,
            valueB = valueB,
            valueC = valueC,
            scaleState = scaleState,
            flagState = flagState,
            phaseState = phaseState,
            driftSpeed = driftSpeed,
            swingA = swingA,
            fadeState = fadeState
        )
    }
}
