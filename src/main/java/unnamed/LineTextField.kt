/*
 * Two composables draw a notebook-style text field: a BasicTextField whose line height equals the
 * spacing of ruled Divider rows drawn in a sibling Column. In each, onTextLayout stores the
 * laid-out line count in state, and that state sets how many rules the other Column repeats, so
 * typing recomposes and redraws the rules. LineTextField toggles focus when the ruled area is
 * tapped and keeps at least 12 rules. NewLineTextField requests focus and shows the soft keyboard
 * when it first enters composition, and it draws 50 rules beyond the text. Both read and write the
 * text through the caller's MutableState.
 */
package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mt.copyidea.view.activity.feature.NewStickyActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Edits content in place: every keystroke writes the caller's MutableState through the delegated
 * text variable.
 */
@Composable
fun LineTextField(
    content: androidx.compose.runtime.MutableState<String>,
) {
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    var focused by remember { mutableStateOf(false) }
    var lineCount by remember { mutableStateOf(0) }
    var text by content
    val textSize = remember { mutableStateOf(38) }
    // Each rule row is a spacer plus a divider, so one row is 38 * 0.985 + 38 * 0.015 = 37.43 +
    // 0.57 = 38 dp, the same number used as the text lineHeight in sp.
    val heightOffSet = (textSize.value * 0.985).dp
    val verticalOffSet = (textSize.value * 0.015).dp
    val color = MaterialTheme.colors.onBackground
    // Tapping the ruled area toggles the focus of the text field
    val modifier = Modifier
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null
        ) {
            // focused is only updated by onFocusEvent on the text field, so a tap clears focus if
            // the field has it and requests it otherwise.
            if (focused) {
                focusManager.clearFocus()
            } else {
                focusRequester.requestFocus()
            }
        }

    // Ruled lines drawn under the text
    Column(modifier = modifier) {
        // lineCount is 0 until the first text layout, so the first frame draws no rules.
        repeat(lineCount) {
            Spacer(modifier = Modifier.height(heightOffSet))
            Divider(modifier = Modifier.fillMaxWidth(),
                color = if (isSystemInDarkTheme()) Color(0x880E0E0F)
                else Color(0x110E0E0F),
                thickness = verticalOffSet)
        }
    }
    Column(modifier = Modifier) {
        // Shifts the text down by 0.3 * 38 = 11.4 dp relative to the rules.
        Spacer(
            modifier = Modifier.height(
                (textSize.value * 0.3).dp
            )
        )
        // onTextLayout keeps at least 12 rules and adds one below the last text line beyond that.
        // For example, 3 lines give 12 rules and 15 lines give 16.
        BasicTextField(
            value = text,
            onValueChange = {
                text = it
            },
            modifier = Modifier
                .focusRequester(focusRequester)
                .onFocusEvent { focusState ->
                    focused = focusState.isFocused
                },
            textStyle = TextStyle(
                color = color,
                fontSize = 14.sp,
                textAlign = TextAlign.Start,
                lineHeight = textSize.value.sp,
            ),
            cursorBrush = SolidColor(
                if (isSystemInDarkTheme()) CursorColorDark
                else CursorColorLight
            ),
            onTextLayout = { textLayoutResult: TextLayoutResult ->
                val count = textLayoutResult.lineCount
                lineCount = if (count >= 12) count + 1 else 12
            }
        )
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun NewLineTextField(
    content: androidx.compose.runtime.MutableState<String>,
) {
    // The cast throws ClassCastException unless the current context is a NewStickyActivity.
    val ctx = LocalContext.current as NewStickyActivity
    var newLineCount by remember { mutableStateOf(0) }
    // remember keeps the first MutableState passed in, so a different state object passed on a
    // later recomposition is not used.
    var text by remember { content }
    val textSize = 38.0
    val textHeightOffSet = (0.985 * textSize).dp
    val textVerticalOffSet = (textSize * 0.015).dp

    val focusRequester = FocusRequester()
    val keyboardController = LocalSoftwareKeyboardController.current
    // Runs once when the composable enters composition. Focus is requested first, then the
    // keyboard is shown after 100 ms on the activity's mainScope rather than on the effect's own
    // coroutine.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
        keyboardController?.let {
            ctx.mainScope.launch {
                delay(100)
                it.show()
            }
        }
    }
    BoxWithConstraints {
        // The field height is set from this width, so the editable area is as tall as it is wide.
        val width = maxWidth
        // Ruled lines drawn under the text
        Column(modifier = Modifier) {
            repeat(newLineCount) {
                Spacer(modifier = Modifier.height(textHeightOffSet))
                Divider(modifier = Modifier.fillMaxWidth(),
                    color = if (isSystemInDarkTheme()) Color(0x880E0E0F)
                    else Color(0x110E0E0F),
                    thickness = textVerticalOffSet)
            }
        }
        // The same 38 that sets the row spacing above, so the text baselines line up with the 38
        // dp rule rows.
        val fontSize = 38
        val color = MaterialTheme.colors.onBackground
        Column(modifier = Modifier) {
            Spacer(modifier = Modifier.height(
                (fontSize * 0.3).dp
            ))
            // onTextLayout sets the rule count to the text line count plus 50. For example, a
            // single line of text gives 51 rules, enough to fill the area below the text.
            BasicTextField(
                value = text,
                onValueChange = {
                    text = it
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(width)
                    .focusRequester(focusRequester),
                textStyle = TextStyle(
                    color = color,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Start,
                    lineHeight = fontSize.sp,
                ),
                cursorBrush = SolidColor(
                    if (isSystemInDarkTheme()) CursorColorDark
                    else CursorColorLight
                ),
                onTextLayout = { textLayoutResult: TextLayoutResult ->
                    newLineCount = textLayoutResult.lineCount + 50
                },
            )
        }
    }
}
