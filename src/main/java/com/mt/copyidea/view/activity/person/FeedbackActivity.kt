/*
 * Shows a feedback screen where the user enters feedback text and an optional single-line contact
 * entry, then submits them. Content builds a Scaffold with a top bar (a back arrow and a centered
 * title) and a body with two outlined text fields and a send button. Three remembered states hold
 * the two field texts and an error flag that the fields and the button's coroutine share. On tap,
 * a coroutine on activityScope checks the feedback text. If it is not empty, the coroutine sends
 * both values through Api on the IO dispatcher and then finishes the activity; if it is empty, it
 * flags the field red for three seconds.
 */
package com.mt.copyidea.view.activity.person

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mt.copyidea.R
import com.mt.copyidea.data.api.Api
import com.mt.copyidea.view.base.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Screen built on BaseActivity whose whole visible layout, top bar included, comes from Content,
 * since Header draws nothing.
 */
class FeedbackActivity : BaseActivity() {

    /**
     * Left empty, so this override contributes no composable output.
     */
    @Composable
    override fun Header() {


    }

    /**
     * Recomposes whenever any of the three remembered states below changes, for example on each
     * keystroke or when the error flag flips.
     */
    @Composable
    override fun Content() {
        // Holds the second field's text, whose placeholder is the contact string; it is passed as
        // the first argument of FeedbackReq and may be empty when sent.
        val title = remember { mutableStateOf("") }

        // Holds the main feedback text; it is the only value checked before sending and goes in as
        // the second argument of FeedbackReq.
        val content = remember { mutableStateOf("") }

        // set while the feedback text is empty on submit, shows the field as an error
        val isError = remember { mutableStateOf(false) }

        // The cast relies on the composition's context being this activity; composed under any
        // other context it would throw ClassCastException.
        val activity = LocalContext.current as FeedbackActivity

        Scaffold(
            topBar = {
                TopAppBar(
                    backgroundColor = MaterialTheme.colors.background,
                    elevation = 0.dp
                ) {
                    // Both rows fill the whole bar and overlap, so the title is centered on the
                    // full bar width instead of on the space left beside the back arrow.
                    Box(modifier = Modifier.fillMaxSize()) {

                        Row(
                            modifier = Modifier.fillMaxSize(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Closes the screen without sending anything; typed text is discarded.
                            IconButton(onClick = { finish() }) {
                                Icon(Icons.Filled.ArrowBack, contentDescription = null)
                            }
                        }

                        Row(
                            modifier = Modifier.fillMaxSize(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The title is read from the activity's string resources on every
                            // recomposition.
                            Text(activity.getString(R.string.feedback_title), fontSize = 20.sp)
                        }
                    }
                }
            },
            content = {

                BoxWithConstraints(modifier = Modifier.fillMaxSize()) {

                    // Applying the Scaffold's inner padding keeps the fields from sitting under
                    // the top bar.
                    Column(
                        modifier = Modifier.fillMaxSize().padding(it).background(MaterialTheme.colors.background),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {

                        Spacer(modifier = Modifier.size(20.dp))

                        // The feedback box takes 60% of the available height, e.g. a 800dp
                        // maxHeight gives a 480dp row, so it scales with the screen while the
                        // contact row below stays a fixed 72dp.
                        Row(
                            modifier = Modifier.fillMaxWidth().height(this@BoxWithConstraints.maxHeight * 0.6f)
                                .padding(horizontal = 15.dp, vertical = 0.dp)
                        ) {

                            // While isError is true the field shows as an error and its
                            // placeholder turns red, prompting for text.
                            OutlinedTextField(
                                value = content.value,
                                onValueChange = { s: String ->
                                    isError.value = false
                                    content.value = s
                                },
                                modifier = Modifier.fillMaxSize().padding(horizontal = 0.dp, vertical = 10.dp),
                                textStyle = TextStyle(
                                    color = MaterialTheme.colors.onSurface,
                                    fontSize = 14.sp,
                                    textAlign = TextAlign.Start,
                                    lineHeight = 22.sp
                                ),
                                placeholder = {
                                    Text(
                                        text = activity.getString(R.string.feedback_text),
                                        color = if (isError.value) Color.Red else Color(0xFF767A8B),
                                        fontSize = 14.sp
                                    )
                                },
                                isError = isError.value,
                                shape = MaterialTheme.shapes.medium,
                                colors = TextFieldDefaults.outlinedTextFieldColors(
                                    backgroundColor = MaterialTheme.colors.surface,
                                    cursorColor = Color(0xFF8193E0),
                                    focusedBorderColor = MaterialTheme.colors.surface,
                                    unfocusedBorderColor = MaterialTheme.colors.surface
                                )
                            )
                        }

                        // Fixed gap between the feedback box and the contact row.
                        Spacer(modifier = Modifier.size(20.dp))

                        Row(
                            modifier = Modifier.fillMaxWidth().height(72.dp)
                                .padding(horizontal = 15.dp, vertical = 0.dp)
                        ) {

                            // The contact field has no error state and is never validated, and
                            // maxLines = 1 keeps it to a single visible line.
                            OutlinedTextField(
                                value = title.value,
                                onValueChange = { s: String ->
                                    title.value = s
                                },
                                modifier = Modifier.fillMaxSize().padding(horizontal = 0.dp, vertical = 10.dp),
                                textStyle = TextStyle(
                                    color = MaterialTheme.colors.onSurface,
                                    fontSize = 14.sp,
                                    textAlign = TextAlign.Start,
                                    lineHeight = 22.sp
                                ),
                                placeholder = {
                                    Text(
                                        text = activity.getString(R.string.feedback_contact),
                                        color = Color(0xFF767A8B),
                                        fontSize = 14.sp
                                    )
                                },
                                maxLines = 1,
                                shape = MaterialTheme.shapes.medium,
                                colors = TextFieldDefaults.outlinedTextFieldColors(
                                    backgroundColor = MaterialTheme.colors.surface,
                                    cursorColor = Color(0xFF8193E0),
                                    focusedBorderColor = MaterialTheme.colors.surface,
                                    unfocusedBorderColor = MaterialTheme.colors.surface
                                )
                            )
                        }

                        // Wider gap setting the send button apart from the inputs.
                        Spacer(modifier = Modifier.size(50.dp))

                        // The button is a fixed 300dp by 48dp regardless of screen width, centered
                        // by the column's horizontal alignment.
                        Button(
                            colors = ButtonDefaults.buttonColors(
                                backgroundColor = Color(0xFF8193E0)
                            ),
                            modifier = Modifier.width(300.dp).height(48.dp),
                            onClick = {

                                activityScope.launch {

                                    // Only the exact empty string is rejected, so text made of
                                    // spaces or line breaks passes the check and is sent.
                                    if (content.value != "") {

                                        // The request runs on the IO dispatcher and the coroutine
                                        // waits for it; its return value is ignored, and execution
                                        // resumes in the coroutine's original context afterwards.
                                        withContext(Dispatchers.IO) { Api(activity).feedback(Api.FeedbackReq(title.value, content.value)) }

                                        // Reached only after the request call has returned, so the
                                        // screen stays open while the call is in progress.
                                        finish()

                                    } else {

                                        // Turns the feedback field's border and placeholder red;
                                        // typing in the field also clears the flag through
                                        // onValueChange before the timer runs out.
                                        isError.value = true

                                        // Each tap on an empty form starts its own coroutine, so
                                        // an earlier tap's three-second timer can clear the flag
                                        // before a later tap's timer ends.
                                        delay(3000)

                                        // Restores the normal look even if the user never typed,
                                        // so the red prompt lasts at most about three seconds per
                                        // tap.
                                        isError.value = false

                                    }

                                }


                            }) {

                            // Calls getString on the enclosing activity directly, the same object
                            // as the activity value used for the other texts.
                            Text(
                                text = getString(R.string.feedback_button),
                                color = Color.White,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            )

                        }
                    }
                }


            }
        )

    }

}
