/*
 * Shows three time-stamped cards in a stack where stepNum (1 to 3) picks the front card, and from
 * it every card's target offset, scale, tilt, opacity and layer, all reached through spring
 * animations. Dragging the front card sideways moves, sinks and tilts it. Releasing it more than
 * 100 px from its start advances stepNum, so the flung card drops to the back and the middle one
 * comes forward. A control row at the bottom advances the step the same way. Each step change is
 * passed, with the three card times, to WidgetRoamPersister.saveWidgetId in a coroutine on the
 * main dispatcher.
 */
package unnamed

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.model.IdeaModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * Card n is in front when stepNum is n, and the order cycles 1, 2, 3, 1, so a flung front card
 * becomes the back card and the former middle card moves up. Each card's values are derived per
 * step in parallel blocks, and the three blocks are the same slots shifted by one step, so a
 * change to one card's slot numbers must be mirrored in the other two to keep the stack
 * consistent.
 */
@Composable
fun RoamLoop() {
    // 步骤切换时记录三张卡片的时间
    val onStepChanged: (Context, Int, Long, Long, Long) -> Unit = { ctx, step, first, second, third ->
        WidgetRoamPersister.saveWidgetId(ctx, step, first, second, third)
    }
    val context = LocalContext.current
    // Runs onStepChanged on the main thread from the drag-release and button callbacks, so
    // persisting a step happens after the handler that changed it has returned.
    val scope = CoroutineScope(Dispatchers.Main)
    // Starts at 1, so card 1 is in front on first display; every later write sets 1, 2 or 3, so
    // the else branches in the when expressions below are not reached.
    var stepNum by remember { mutableStateOf(1) }
    //用户开始操作
    val isTouchFlag = remember { mutableStateOf(false) }
    val application = IdeaApplication.getInstance()
    // remember keeps the object fetched on first composition, so the roamTimer getter, which
    // builds a fresh wrapper on each read, runs only once for it here.
    val currentTime = remember { application.roamTimer.currentTime }

    //第一张卡片
    var scale1 by remember { mutableStateOf(1f) }
    // Raw gesture state for card 1. The offsets and rotation are written by dragState1 during a
    // drag and zeroed on release, while scale1 is only ever set back to 1.
    var rotation1 by remember { mutableStateOf(0f) }
    var offsetX1 by remember { mutableStateOf(0f) }
    var offsetY1 by remember { mutableStateOf(0f) }
    val dragging1 = remember { mutableStateOf(false) }
    // The target is the raw offset while card 1 is in front (or dragging1 is set) and 0 otherwise,
    // so after a fling the card slides back to the centre line. A damping ratio of 2 is
    // overdamped, so the slide settles without overshoot.
    val translationX1 by animateFloatAsState(
        if (dragging1.value) {
            offsetX1
        } else {
            when (stepNum) {
                1 -> offsetX1
                2 -> 0f
                3 -> 0f
                else -> 0f
            }
        },
        spring(dampingRatio = 2f, stiffness = 1500f)
    )
    // Graphics-layer translation is in pixels: the finger-driven sink at step 1, 160 px down at
    // step 2 (back) and 80 px at step 3 (middle), so the deeper a card sits, the lower it peeks
    // out below the front card.
    val translationY1 by animateFloatAsState(
        if (dragging1.value) {
            offsetY1
        } else {
            when (stepNum) {
                1 -> offsetY1
                2 -> 160f
                3 -> 80f
                else -> 0f
            }
        },
        spring(dampingRatio = 1f, stiffness = 1500f)
    )
    // The tilt follows rotation1 only while card 1 is in front, without checking dragging1. A
    // damping ratio of 0.4 is underdamped, so the card wobbles briefly before settling.
    val rotationZ1 by animateFloatAsState(
        if (stepNum == 1) rotation1 else 0f,
        spring(dampingRatio = 0.4f, stiffness = 1500f)
    )
    // The front card keeps scale1, which is 1 after every reset. The middle card shrinks to 0.9
    // and the back card to 0.8.
    val scaleAnim1 by animateFloatAsState(
        if (dragging1.value) {
            scale1
        } else {
            when (stepNum) {
                1 -> scale1
                2 -> 0.8f
                3 -> 0.9f
                else -> 0.1f
            }
        },
        spring(dampingRatio = 1f, stiffness = 1500f)
    )

    //第二张卡片
    var scale2 by remember { mutableStateOf(1f) }
    var rotation2 by remember { mutableStateOf(0f) }
    var offsetX2 by remember { mutableStateOf(0f) }
    var offsetY2 by remember { mutableStateOf(0f) }
    val dragging2 = remember { mutableStateOf(false) }
    // Same slots as card 1, shifted one step: card 2 follows its drag at step 2, sits in the
    // middle (80 px, 0.9) at step 1 and at the back (160 px, 0.8) at step 3.
    val translationX2 by animateFloatAsState(
        if (dragging2.value) {
            offsetX2
        } else {
            when (stepNum) {
                1 -> 0f
                2 -> offsetX2
                3 -> 0f
                else -> 0f
            }
        },
        spring(dampingRatio = 2f, stiffness = 1500f)
    )
    val translationY2 by animateFloatAsState(
        if (dragging2.value) {
            offsetY2
        } else {
            when (stepNum) {
                1 -> 80f
                2 -> offsetY2
                3 -> 160f
                else -> 0f
            }
        },
        spring(dampingRatio = 1f, stiffness = 1500f)
    )
    // Card 2 tilts only at step 2, when it is the front card.
    val rotationZ2 by animateFloatAsState(
        when (stepNum) {
            1 -> 0f
            2 -> rotation2
            else -> 0f
        },
        spring(dampingRatio = 0.4f, stiffness = 1500f)
    )
    val scaleAnim2 by animateFloatAsState(
        if (dragging2.value) {
            scale2
        } else {
            when (stepNum) {
                1 -> 0.9f
                2 -> scale2
                3 -> 0.8f
                else -> 0.1f
            }
        },
        spring(dampingRatio = 1f, stiffness = 1500f)
    )

    //第三张卡片
    var scale3 by remember { mutableStateOf(1f) }
    var rotation3 by remember { mutableStateOf(0f) }
    var offsetX3 by remember { mutableStateOf(0f) }
    var offsetY3 by remember { mutableStateOf(0f) }
    val dragging3 = remember { mutableStateOf(false) }
    // Card 3 follows its drag at step 3, sits at the back at step 1 and in the middle at step 2.
    val translationX3 by animateFloatAsState(
        if (dragging3.value) {
            offsetX3
        } else {
            when (stepNum) {
                1 -> 0f
                2 -> 0f
                3 -> offsetX3
                else -> 0f
            }
        },
        spring(dampingRatio = 2f, stiffness = 1500f)
    )
    val translationY3 by animateFloatAsState(
        if (dragging3.value) {
            offsetY3
        } else {
            when (stepNum) {
                1 -> 160f
                2 -> 80f
                3 -> offsetY3
                else -> 0f
            }
        },
        spring(dampingRatio = 1f, stiffness = 1500f)
    )
    val rotationZ3 by animateFloatAsState(
        when (stepNum) {
            1 -> 0f
            2 -> 0f
            3 -> rotation3
            else -> 0f
        },
        spring(dampingRatio = 0.4f, stiffness = 1500f)
    )
    val scaleAnim3 by animateFloatAsState(
        if (dragging3.value) {
            scale3
        } else {
            when (stepNum) {
                1 -> 0.8f
                2 -> 0.9f
                3 -> scale3
                else -> 0.1f
            }
        },
        spring(dampingRatio = 1f, stiffness = 1500f)
    )

    // Drag deltas are multiplied by 1.5, so a 40 px finger move shifts the card 60 px.
    val dragSpeed = 1.5f
    // 横向拖动时计算位移、下沉和旋转角度，超过 ±500 后固定
    val dragState1 = rememberDraggableState { delta ->
        if (stepNum == 1) {
            offsetX1 = offsetX1 + dragSpeed * delta
            // The sink grows with the square of the offset, so dragging either way pushes the card
            // down. At offsetX1 = 200 it is 200 × 0.001 × 200 = 40 px and the tilt is 200 × 0.05 =
            // 10°; at −200 the sink is also 40 px but the tilt is −10°.
            offsetY1 = if (offsetX1 > 500f || offsetX1 < -500f) {
                250f
            } else {
                offsetX1 * 0.001f * offsetX1
            }
            rotation1 = if (offsetX1 > 500f || offsetX1 < -500f) {
                if (offsetX1 > 0f) 20f else -20f
            } else {
                offsetX1 * 0.05f
            }
        }
    }
    // Same rule as dragState1 for card 2. Deltas arriving while stepNum is not 2 are dropped, so
    // back cards cannot be moved.
    val dragState2 = rememberDraggableState { delta ->
        if (stepNum == 2) {
            offsetX2 = offsetX2 + dragSpeed * delta
            offsetY2 = if (offsetX2 > 500f || offsetX2 < -500f) {
                250f
            } else {
                offsetX2 * 0.001f * offsetX2
            }
            rotation2 = if (offsetX2 > 500f || offsetX2 < -500f) {
                if (offsetX2 > 0f) 20f else -20f
            } else {
                offsetX2 * 0.05f
            }
        }
    }
    // Same rule for card 3, active only at step 3.
    val dragState3 = rememberDraggableState { delta ->
        if (stepNum == 3) {
            offsetX3 = offsetX3 + dragSpeed * delta
            offsetY3 = if (offsetX3 > 500f || offsetX3 < -500f) {
                250f
            } else {
                offsetX3 * 0.001f * offsetX3
            }
            rotation3 = if (offsetX3 > 500f || offsetX3 < -500f) {
                if (offsetX3 > 0f) 20f else -20f
            } else {
                offsetX3 * 0.05f
            }
        }
    }

    //透明度
    var hidden1 by remember { mutableStateOf(false) }
    var hidden2 by remember { mutableStateOf(false) }
    var hidden3 by remember { mutableStateOf(false) }
    // With the hidden flag false, the front card is opaque, the middle card is at 0.8 and the back
    // card is at 0.2; a set hidden flag forces 0. No animation spec is given, so the default
    // spring applies.
    val alpha1 = animateFloatAsState(
        if (!hidden1) {
            when (stepNum) {
                1 -> 1f
                2 -> 0.2f
                3 -> 0.8f
                else -> 0f
            }
        } else {
            0f
        }
    )
    val alpha2 = animateFloatAsState(
        if (!hidden2) {
            when (stepNum) {
                1 -> 0.8f
                2 -> 1f
                3 -> 0.2f
                else -> 0f
            }
        } else {
            0f
        }
    )
    val alpha3 = animateFloatAsState(
        if (!hidden3) {
            when (stepNum) {
                1 -> 0.2f
                2 -> 0.8f
                3 -> 1f
                else -> 0f
            }
        } else {
            0f
        }
    )

    //层级
    val zIndex3 by animateFloatAsState(
        when (stepNum) {
            1 -> 1f
            2 -> 2f
            3 -> 3f
            else -> 0f
        }
    )
    // Layer order ranks the front card 3, the middle 2 and the back 1. Because the values animate,
    // two cards can briefly share a z value during a step change; then the later-composed column
    // draws on top.
    val zIndex1 by animateFloatAsState(
        when (stepNum) {
            1 -> 3f
            2 -> 1f
            3 -> 2f
            else -> 0f
        }
    )
    val zIndex2 by animateFloatAsState(
        when (stepNum) {
            1 -> 2f
            2 -> 3f
            3 -> 1f
            else -> 0f
        }
    )
    // The holders are captured once, but their .value is read again on each recomposition and when
    // a step change is saved.
    val firstTime = remember { application.roamTimer.firstTime }
    val secondTime = remember { application.roamTimer.secondTime }
    val thirdTime = remember { application.roamTimer.thirdTime }

    //拖动超过该距离后切换到下一张卡片
    val initialOffsetRaw = 100f

    // Runs once when the composable enters composition and clears the touch flag.
    LaunchedEffect(Unit) {
        scope.launch {
            isTouchFlag.value = false
        }
    }

    // The outer Box overlays the card stack with the bottom control bar. Both fill the screen, and
    // the bar, composed later, draws above the cards.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background)
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // An empty 26 dp row that leaves a blank strip above the card area.
            Row(
                modifier = Modifier
                    .height(26.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
            }
            // Each card sits in its own centred Column, so the three overlap exactly and differ
            // only by their graphics-layer transforms and zIndex.
            BoxWithConstraints(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Column(modifier = Modifier.zIndex(zIndex3)) {
                    Card(
                        modifier = Modifier
                            .size(314.dp, 450.dp)
                            .graphicsLayer(
                                scaleX = scaleAnim3,
                                scaleY = scaleAnim3,
                                alpha = alpha3.value,
                                translationX = translationX3,
                                translationY = translationY3,
                                rotationZ = rotationZ3
                            )
                            .draggable(
                                state = dragState3,
                                orientation = Orientation.Horizontal,
                                onDragStarted = { isTouchFlag.value = true },
                                onDragStopped = {
                                    isTouchFlag.value = false
                                    if (abs(offsetX3) > initialOffsetRaw) {
                                        // Card 3 is in front at step 3, so a fling wraps back to
                                        // step 1. scale1 and offsetY1 are reset so card 1 comes
                                        // forward at full size with no sink. The threshold check
                                        // has to read offsetX3 before the resets that follow it.
                                        stepNum = 1
                                        scale1 = 1f
                                        offsetY1 = 0f
                                        // stepNum is read when the coroutine runs, not when it is
                                        // launched. Here it is still 1, as nothing else changes it
                                        // in between.
                                        scope.launch {
                                            onStepChanged(context, stepNum, firstTime.value, secondTime.value, thirdTime.value)
                                        }
                                    }
                                    offsetX3 = 0f
                                    offsetY3 = 0f
                                    rotation3 = 0f
                                }
                            )
                            .background(MaterialTheme.colors.background),
                        backgroundColor = MaterialTheme.colors.surface,
                        border = cardBorder(),
                        elevation = 0.dp
                    ) {
                        RoamCardContent(thirdTime.value, stepNum)
                    }
                    // graphicsLayer scaling leaves the layout size at 450 dp, but this spacer adds
                    // scale × 100 dp under the card. The centred column then lifts the card by
                    // half the spacer: 50 dp at scale 1 and 40 dp at 0.8, which adds to the
                    // downward slot offsets.
                    Spacer(modifier = Modifier.height((scaleAnim3 * 100).dp))
                }
                // Card 2's column. Its release handler moves from step 2 to step 3 and resets its
                // own offsets and rotation afterwards.
                Column(modifier = Modifier.zIndex(zIndex2)) {
                    Card(
                        modifier = Modifier
                            .size(314.dp, 450.dp)
                            .graphicsLayer(
                                scaleX = scaleAnim2,
                                scaleY = scaleAnim2,
                                alpha = alpha2.value,
                                translationX = translationX2,
                                translationY = translationY2,
                                rotationZ = rotationZ2
                            )
                            .draggable(
                                state = dragState2,
                                orientation = Orientation.Horizontal,
                                onDragStarted = { isTouchFlag.value = true },
                                onDragStopped = {
                                    isTouchFlag.value = false
                                    if (abs(offsetX2) > initialOffsetRaw) {
                                        // Card 2 is in front on step 2; a fling moves on to step 3
                                        // and resets card 3 to full size before it comes forward.
                                        stepNum = 3
                                        scale3 = 1f
                                        offsetY3 = 0f
                                        scope.launch {
                                            onStepChanged(context, stepNum, firstTime.value, secondTime.value, thirdTime.value)
                                        }
                                    }
                                    offsetX2 = 0f
                                    offsetY2 = 0f
                                    rotation2 = 0f
                                }
                            )
                            .background(MaterialTheme.colors.background),
                        backgroundColor = MaterialTheme.colors.surface,
                        border = cardBorder(),
                        elevation = 0.dp
                    ) {
                        RoamCardContent(secondTime.value, stepNum)
                    }
                    Spacer(modifier = Modifier.height((scaleAnim2 * 100).dp))
                }
                // Card 1 is composed last, so when z values are equal it draws over the other two.
                Column(modifier = Modifier.zIndex(zIndex1)) {
                    Card(
                        modifier = Modifier
                            .size(314.dp, 450.dp)
                            .graphicsLayer(
                                scaleX = scaleAnim1,
                                scaleY = scaleAnim1,
                                alpha = alpha1.value,
                                translationX = translationX1,
                                translationY = translationY1,
                                rotationZ = rotationZ1
                            )
                            .draggable(
                                state = dragState1,
                                orientation = Orientation.Horizontal,
                                onDragStarted = { isTouchFlag.value = true },
                                onDragStopped = {
                                    isTouchFlag.value = false
                                    if (abs(offsetX1) > initialOffsetRaw) {
                                        // A fling at step 1 advances to step 2. scale2 and
                                        // offsetY2 are reset so card 2 enters the front at scale 1
                                        // with no sink; the card's own offsets are cleared after
                                        // this check.
                                        stepNum = 2
                                        scale2 = 1f
                                        offsetY2 = 0f
                                        scope.launch {
                                            onStepChanged(context, stepNum, firstTime.value, secondTime.value, thirdTime.value)
                                        }
                                    }
                                    offsetX1 = 0f
                                    offsetY1 = 0f
                                    rotation1 = 0f
                                }
                            )
                            .background(MaterialTheme.colors.background),
                        backgroundColor = MaterialTheme.colors.surface,
                        border = cardBorder(),
                        elevation = 0.dp
                    ) {
                        RoamCardContent(firstTime.value, stepNum)
                    }
                    Spacer(modifier = Modifier.height((scaleAnim1 * 100).dp))
                }
            }
        }

        //底部操作栏
        BoxWithConstraints(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter
        ) {
            // fillMaxSize makes the minimum height equal the available height, so bottomSpace is
            // the full box height in dp.
            val bottomSpace = minHeight.value
            Column {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                ) {
                    BoxWithConstraints(
                        modifier = Modifier
                            .height(54.dp)
                            .fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        // onNext advances whichever card is in front, the same way a fling does.
                        // The step wraps from 3 to 1, dragging flags are cleared so targets fall
                        // back to the step slots, and all scales and offsets are reset. The local
                        // next is saved, so the stored step matches the one just set.
                        RoamLoopControls(
                            currentTime = currentTime,
                            onNext = {
                                isTouchFlag.value = false
                                dragging1.value = false
                                dragging2.value = false
                                dragging3.value = false
                                val next = if (stepNum >= 3) 1 else stepNum + 1
                                stepNum = next
                                scale1 = 1f
                                scale2 = 1f
                                scale3 = 1f
                                offsetX1 = 0f
                                offsetY1 = 0f
                                offsetX2 = 0f
                                offsetY2 = 0f
                                offsetX3 = 0f
                                offsetY3 = 0f
                                scope.launch {
                                    onStepChanged(context, next, firstTime.value, secondTime.value, thirdTime.value)
                                }
                            }
                        )
                    }
                }
                // Keeps the control row 6% of the box height above the bottom edge; for an 800 dp
                // tall box that is 48 dp.
                Spacer(modifier = Modifier.size((0.06f * bottomSpace).dp))
            }
        }
    }
}

/**
 * The roam cards' sticky ids (a sticky's id is the time it was made), kept by the app's model; the
 * current one is the first card's.
 */
private class RoamTimer(model: IdeaModel) {
    /**
     * Every read of roamTimer builds a new wrapper, which calls the model again for each field;
     * currentTime makes its own roamIdA() call, separate from firstTime's.
     */
    val firstTime = model.roamIdA()
    val secondTime = model.roamIdB()
    val thirdTime = model.roamIdC()
    val currentTime = model.roamIdA()
}

/**
 * A getter with no backing field, so nothing is cached between reads; RoamLoop wraps each read in
 * remember to fetch the values once.
 */
private val IdeaApplication.roamTimer get() = RoamTimer(model)
