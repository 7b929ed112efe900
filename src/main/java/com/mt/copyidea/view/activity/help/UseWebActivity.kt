/*
 * Shows a help screen of instruction texts and images, with a button that leads on to
 * ScanQrcodeActivity. The activity gives BaseActivity its UI through the Content composable and
 * leaves Header empty. Content builds a Scaffold whose top bar holds a back icon that finishes the
 * activity, plus a title. The Scaffold body holds two full-size columns drawn over each other: one
 * stacks the instructions from the top, and the other pins the action button near the bottom.
 * Tapping that button starts the scanner and finishes this screen.
 */
package com.mt.copyidea.view.activity.help

import android.annotation.SuppressLint
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme.colors
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.mt.copyidea.R
import com.mt.copyidea.view.activity.person.ScanQrcodeActivity
import com.mt.copyidea.view.base.BaseActivity

class UseWebActivity: BaseActivity() {
    /**
     * Draws nothing, because the title bar is built inside Content's Scaffold topBar.
     */
    @Composable
    override fun Header() {

    }

    @SuppressLint("ResourceType")
    @Composable
    override fun Content() {
        // Both body columns below are emitted in the same content lambda and both fill the size,
        // so they share the area under the top bar and overlap rather than stack.
        Scaffold(
            modifier = Modifier
                .fillMaxSize(),
            topBar = {
                TopAppBar(
                    backgroundColor = colors.background,
                    elevation = 0.dp,
                ) {
                    // The 16dp horizontal padding keeps the back icon and title off the bar's
                    // edges.
                    BoxWithConstraints(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(16.dp, 0.dp),
                    ) {
                        Row(
                            modifier = Modifier.fillMaxSize(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // back arrow: the drawable is rotated to point left
                            androidx.compose.material.Icon(
                                painter = painterResource(id = R.drawable.back_main),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(17.dp)
                                    .rotate(180f)
                                    .clickable { finish() },
                                tint = colors.onBackground,
                            )
                            Spacer(modifier = Modifier.width(7.dp))
                            // The text comes from resources through the activity's getString, so
                            // it follows the device locale.
                            Text(text = this@UseWebActivity.getString(R.string.web_title), fontSize = 20.sp, color = colors.onBackground)
                        }
                    }
                }
            },
            backgroundColor = colors.background,
        ) { innerPadding ->
            Column(
                modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                        .padding(20.dp, 0.dp),
                verticalArrangement = Arrangement.Top,
            ){
                Spacer(modifier = Modifier.size(20.dp))
                // A fixed 28 by 52 dp box sizes the image no matter the drawable's own dimensions.
                Image(
                    painter = painterResource(id = R.drawable.scan_qrcode),
                    contentDescription = null,
                    modifier = Modifier.size(28.dp, 52.dp),
                )
                Spacer(modifier = Modifier.size(16.dp))
                // The two texts in this row sit side by side. The second uses the same colour as
                // the bottom button, which sets it apart from the onBackground text.
                Row {
                    Text(text = this@UseWebActivity.getString(R.string.web_info_1), fontSize = 14.sp, color = colors.onBackground)
                    Spacer(modifier = Modifier.size(3.dp))
                    Text(text = this@UseWebActivity.getString(R.string.web_info_url), fontSize = 14.sp, color = Color(0xFF8193E0))
                }
                Spacer(modifier = Modifier.size(8.dp))
                Text(text = this@UseWebActivity.getString(R.string.web_info_2), fontSize = 14.sp, color = colors.onBackground)
                Spacer(modifier = Modifier.size(16.dp))
                // Uses the same 28 by 52 dp box as the first image, so both pictures line up in
                // size.
                Image(
                    painter = painterResource(id = R.drawable.scan_qrcode_test),
                    contentDescription = null,
                    modifier = Modifier.size(28.dp, 52.dp),
                )
                Spacer(modifier = Modifier.size(16.dp))
                Text(text = this@UseWebActivity.getString(R.string.web_info_3), fontSize = 14.sp, color = colors.onBackground)
                Spacer(modifier = Modifier.size(16.dp))
                // No size modifier is given, so the drawable shows at its intrinsic size. It has
                // no click handler and acts only as a picture.
                Image(
                    painter = painterResource(id = R.drawable.btn_1),
                    contentDescription = null,
                )
            }
            // Bottom arrangement pushes this column's content to the lower edge. Because it is
            // drawn after the instructions column, it lies on top wherever the two overlap.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .padding(20.dp, 0.dp),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The button has a fixed 335 by 48 dp size rather than filling the width.
                Surface(
                    modifier = Modifier
                        .size(335.dp, 48.dp)
                        .clickable {
                            val intent = Intent(this@UseWebActivity, ScanQrcodeActivity::class.java)
                            startActivity(intent)
                            // Finishing after starting the scanner removes this help screen from
                            // the back stack, so going back from the scanner skips it.
                            finish()
                        },
                    color = Color(0xFF8193E0),
                ) {
                    // Centres the label inside the fixed-size button surface.
                    BoxWithConstraints(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(text = this@UseWebActivity.getString(R.string.web_button), fontSize = 16.sp, color = Color(0xFFF5F6F9))
                    }
                }
                // Holds the button 88 dp above the bottom of the padded content area.
                Spacer(modifier = Modifier.size(88.dp))
            }
        }
    }
}
