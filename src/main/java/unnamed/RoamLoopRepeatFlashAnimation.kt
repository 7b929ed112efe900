/*
 * Repeat-round flash of about 400 ms: it clears scaleState, sets spinState to 1500 with flagState
 * raised, resets the spin after 200 ms and the flag 200 ms later, then sets model stage 2 and
 * hands the phase and the three values to callback.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.MutableState
import com.mt.copyidea.IdeaApplication
import kotlinx.coroutines.delay

internal suspend fun RoamLoopRepeatFlashAnimation(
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
    writeScaleEnd(scaleState, 0f)
    writeSpinB(spinState, 1500f)
    writeFlagSenary(flagState, true)
    delay(200)
    writeSpinB(spinState, 0f)
    delay(200)
    writeFlagSenary(flagState, false)
    application.model.setStage(2)
    callback(context, readPhase(phaseState), valueA.value, valueB.value, valueC.value)
}
