/*
 * Draws a fixed-size card asking the user to confirm removing a tag, naming the folder from the
 * shared folder state and showing how many stickies the activity holds. All three controls work
 * through the shared selectedTagId: the close icon and Cancel write -1 into it, while Remove hands
 * the same state object to activity.removeTag. The dialog keeps no state of its own, so its text
 * follows the current values of folder and activity.stickies on each recomposition. Because the
 * class is a composable function type, a caller invokes an instance inside composition like any
 * composable lambda.
 */
package com.mt.copyidea.view.activity.feature

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mt.copyidea.R
import com.mt.copyidea.data.room.entity.Folder

/**
 * selectedTagId is the only state the dialog writes; folder is only read, for its name.
 */
class RemoveTagDialog(private val selectedTagId:MutableState<Int>, private val activity: TagContentActivity, private val folder: State<Folder?>)
    :@Composable ()->Unit{
    @Composable
    override fun invoke() {
        // requiredSize ignores the parent's constraints, so the card is always exactly 327 by 240
        // dp whatever space it is offered.
        Card(
            modifier = Modifier
                .requiredSize(width = 327.dp, height = 240.dp),
            backgroundColor = MaterialTheme.colors.surface
        ) {

            Column(
                modifier = Modifier
                    .fillMaxSize()
            ) {
                // Close icon in the top right corner
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 0.dp, top = 16.dp, end = 16.dp, bottom = 0.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.End,
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_cross),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .clickable(
                                onClick = remember(selectedTagId) {
                                    // remember keyed on selectedTagId keeps one callback across
                                    // recompositions and builds a new one only when a different
                                    // state object is passed in.
                                    DismissIconAction(
                                        selectedTagId
                                    )
                                }
                            )
                    )
                }
                Spacer(modifier = Modifier.size(4.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center
                ) {
                    // Strings come from activity.getString rather than a composable resource
                    // lookup, so they resolve against the activity's own context.
                    Text(
                        text = activity.getString(R.string.remove_tag_tile),
                        color = MaterialTheme.colors.onSurface,
                        fontSize = 18.sp
                    )
                }

                Spacer(modifier = Modifier.size(12.dp))
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The folder name is wrapped in angle brackets, so a folder named Work yields
                    // ...<Work>...; while folder.value is null, Kotlin string concatenation
                    // renders it as <null>.
                    Text(
                        text = activity.getString(R.string.remove_tag_description_1) + "<" + folder.value?.name + ">" + activity.getString(
                            R.string.remove_tag_description_2
                        ),
                        color = Color(0xFF999999),
                        fontSize = 16.sp, lineHeight = 22.sp
                    )
                    Text(
                        text = activity.getString(R.string.remove_tag_description_3),
                        color = Color(0xFF999999),
                        fontSize = 16.sp, lineHeight = 22.sp
                    )
                }
                Spacer(modifier = Modifier.size(37.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center
                ) {
                    // Cancel has the same effect as the close icon: it only writes -1 into
                    // selectedTagId.
                    Button(
                        onClick = remember(selectedTagId) {
                            CancelAction(
                                selectedTagId
                            )
                        },
                        modifier = Modifier.requiredSize(width = 131.dp, height = 44.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = (Color(0xFF8193E0))
                        )
                    ) {
                        Text(
                            text = activity.getString(R.string.remove_tag_cancel_button),
                            color = MaterialTheme.colors.surface,
                            fontSize = 16.sp, lineHeight = 22.sp
                        )
                    }
                    Spacer(modifier = Modifier.size(16.dp))
                    // This callback is not wrapped in remember, so a new lambda is built on each
                    // recomposition; it passes the state object itself, not its current value, to
                    // removeTag.
                    Button(
                        onClick = ConfirmAction(activity, selectedTagId),
                        modifier = Modifier.requiredSize(width = 131.dp, height = 44.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = (Color(0xFFEF6876))
                        )
                    ) {
                        // With three stickies the label is the button string followed by (3); the
                        // !! throws if activity.stickies is null, so that property must be set
                        // before the dialog is shown.
                        Text(
                            text = activity.getString(R.string.remove_tag_remove_button) + "(" + activity.stickies!!.value.count() + ")",
                            color = MaterialTheme.colors.surface,
                            fontSize = 16.sp, lineHeight = 22.sp
                        )
                    }
                }
            }
        }
    }

    /**
     * Writes -1 into the shared id, which has the same effect as CancelAction.
     */
    private fun DismissIconAction(selectedTagId: MutableState<Int>): () -> Unit = {
        selectedTagId.value = -1
    }

    /**
     * Delegates entirely to the activity; unlike the other two actions, it does not reset
     * selectedTagId itself.
     */
    private fun ConfirmAction(
        activity: TagContentActivity,
        selectedTagId: MutableState<Int>
    ): () -> Unit = {
        activity.removeTag(selectedTagId)
    }

    private fun CancelAction(selectedTagId: MutableState<Int>): () -> Unit = {
        selectedTagId.value = -1
    }

}
