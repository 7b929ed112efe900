/*
 * Composable content for the roam loop that shows durationState's value through DurationText,
 * except while the phase read from phaseState is 1. It follows the Compose skip protocol and wraps
 * its work in optional trace events.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda

internal class RoamLoopContentLambda(
    private val durationState: MutableState<Long>,
    private val phaseState: MutableState<Int>
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    // 内容区域的具体实现 (UI布局)
    override operator fun invoke(composer: Composer, changed: Int) {
        // When the change flags masked with 11 equal 2 and the composer allows skipping, no input
        // changed, so the else branch skips the whole group instead of recomposing.
        if (changed and 11 != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1628191129,
                    changed,
                    -1,
                    "com.mt.copyidea.view.compose.home.RoamLoop.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RoamLoop.kt:509)"
                )
            }

            if (readPhase(phaseState) != 1) {
                DurationText(durationState.value, composer, 0)
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }

        } else {
            composer.skipToGroupEnd()
        }
    }
}
