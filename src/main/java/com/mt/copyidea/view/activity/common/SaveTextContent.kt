/*
 * Stacks a white save icon from the app's drawables above the localized save caption, centered
 * with a 16 dp gap. The activity is used only as the Context for looking up the caption string.
 */
package com.mt.copyidea.view.activity.common

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.mt.copyidea.R

class SaveTextContent(private val activity: FloatingCTRLActivity) {
    @Composable
    operator fun invoke() {
        // The activity is itself a Context, so the caption is resolved through that activity's
        // resources.
        val context: Context = activity
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // The tint recolors the drawable white whatever its own colors are, and the null
            // description keeps it silent to accessibility services.
            Icon(painterResource(R.drawable.ic_save_style), null, Modifier.size(62.dp), tint = Color.White)
            Spacer(Modifier.size(16.dp))
            // The string is fetched on each composition of this block, from whatever resources the
            // activity holds at that moment.
            Text(context.getString(R.string.save), color = Color.White)
        }
    }
}
