/*
 * Renders a fixed-size dialog panel with a close icon, a title, a description, two side-by-side
 * buttons and a checkbox row with a short note. The panel keeps no state of its own. It works
 * through the caller's MutableState holders: mode goes to the close, dismiss and confirm actions,
 * and checked is flipped by the checkbox image and also passed to the confirm action along with
 * activity and scanState. Every string is read through activity.getString, so a live activity must
 * be supplied.
 */
package com.mt.copyidea.view.activity.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mt.copyidea.R

@Composable
internal fun DeleteDialogSurface(
    mode: MutableState<Int>,
    activity: MainActivity,
    checked: MutableState<Boolean>,
    scanState: UserPrefs,
) {
    // The panel has a fixed size and does not grow with its text, so longer translated strings or
    // bigger spacers have to fit inside 327 by 240 dp.
    Surface(
        modifier = Modifier.size(width = 327.dp, height = 240.dp),
        color = MaterialTheme.colors.surface,
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Arrangement.End together with the 16 dp end padding puts the close icon 16 dp in
            // from the right edge and 16 dp down from the top.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, top = 16.dp, end = 16.dp, bottom = 0.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_close),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .clickable(onClick = remember(mode) { ClearDialogStateAction(mode) }),
                    tint = MaterialTheme.colors.onSurface,
                )
            }

            Spacer(modifier = Modifier.size(4.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
            ) {
                Text(
                    text = activity.getString(R.string.main_delete_title),
                    color = MaterialTheme.colors.onSurface,
                    fontSize = 18.sp,
                )
            }

            Spacer(modifier = Modifier.size(12.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
            ) {
                // Unlike the footnote at the bottom, this colour stays the same in dark theme.
                Text(
                    text = activity.getString(R.string.main_delete_description),
                    color = Color(0xFF999999),
                    fontSize = 16.sp,
                )
            }

            Spacer(modifier = Modifier.size(37.dp))

            // The two 131 dp buttons plus the 16 dp gap take 278 dp. Centred in the 327 dp panel,
            // that leaves 24.5 dp on each side, so widening either button eats into that margin.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
            ) {
                Button(
                    onClick = remember(mode) { DismissStateAction(mode) },
                    modifier = Modifier.size(width = 131.dp, height = 44.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Color(0xFF8193E0)
                    ),
                    content = { DismissButtonContent(activity = activity) }
                )

                Spacer(modifier = Modifier.size(16.dp))

                Button(
                    onClick = ConfirmAlertAction(
                        activity,
                        checked,
                        scanState,
                        mode
                    ),
                    modifier = Modifier.size(width = 131.dp, height = 44.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Color(0xFFEF6876)
                    ),
                    content = {
                        Text(
                            text = activity.getString(R.string.main_confirm),
                            color = Color.White,
                            fontSize = 16.sp,
                        )
                    }
                )
            }

            Spacer(modifier = Modifier.size(18.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The drawable depends on checked.value. Because that state is read during
                // composition, the toggle below redraws the box right away, and the confirm action
                // sees the same holder.
                Image(
                    painter = painterResource(
                        id = if (checked.value) R.drawable.ic_checked else R.drawable.ic_unchecked
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .clickable { checked.value = !checked.value }
                        .size(14.dp),
                )

                Spacer(modifier = Modifier.size(4.dp))

                // The footnote colour follows the system dark-theme setting and is checked again
                // on each recomposition.
                Text(
                    text = activity.getString(R.string.main_delete_go),
                    color = if (isSystemInDarkTheme()) Color(0xFFCCCCCC) else Color(0xFF999999),
                    fontSize = 12.sp,
                )
            }
        }
    }
}
