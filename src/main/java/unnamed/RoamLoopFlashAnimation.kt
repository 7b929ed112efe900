/*
 * Runs a flash of about 400 ms: it clears scaleState, sets spinState to 1500 and raises flagState,
 * drops the spin after 200 ms and the flag after another 200 ms, then moves the model to stage 3
 * and reports the phase and the three values to callback.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.MutableState
import com.mt.copyidea.IdeaApplication
import kotlinx.coroutines.delay

internal suspend fun RoamLoopFlashAnimation(
    application: IdeaApplication,
    callback: (Context, Int, Long, Long, Long) -> Unit,
    context: Context,
    valueA: MutableState<Long>,
    valueB: MutableState<Long>,
    valueC: MutableState<Long>,
    scaleState: MutableState<Float>,
    spinState: MutableState<Float>,
    flagState: MutableState<Boolean>,
    phaseState: MutableState<Int>
) {
    writeHaloSize(scaleState, 0f)
    writeHaloTint(spinState, 1500f)
    writeFlagPrimary(flagState, true)
    delay(200) // 等待0.2秒
    writeHaloTint(spinState, 0f)
    delay(200) // 等待0.2秒
    writeFlagPrimary(flagState, false)
    application.model.setStage(3)
    callback(context, readPhase(phaseState), valueA.value, valueB.value, valueC.value)
}
