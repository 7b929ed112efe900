/*
 * Builds the profile tab: a slim top bar holding a scan icon, a tappable header that opens the
 * user-info screen, and a scrolling list of ProfileItem rows that each start an activity or run a
 * share. The scan icon reads and writes two ScanPreferences flags. One flag decides whether
 * CameraPermissionDialog appears first, and the other decides whether the guide page or the
 * scanner opens. CameraPermissionDialog only reports OK or Cancel through callbacks, while Profile
 * owns the showDialog state they toggle. ProfileItem draws one fixed-height row with a leading
 * icon, a title and a trailing chevron.
 */
package unnamed

import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mt.copyidea.R
import com.mt.copyidea.view.activity.common.MainActivity
import com.mt.copyidea.view.activity.help.UseWebActivity
import com.mt.copyidea.view.activity.person.CollectionMethodActivity
import com.mt.copyidea.view.activity.person.FeedbackActivity
import com.mt.copyidea.view.activity.person.GroupChatActivity
import com.mt.copyidea.view.activity.person.HelpActivity
import com.mt.copyidea.view.activity.person.ProActivity
import com.mt.copyidea.view.activity.person.ScanQrcodeActivity
import com.mt.copyidea.view.activity.person.UserInfoActivity

@Composable
fun Profile() {
    // The composition's context is cast straight to MainActivity, so only that activity can host
    // this screen; any other host throws ClassCastException here. The activity is then used both
    // to start intents and to read string resources.
    val that = LocalContext.current as MainActivity
    TopAppBar(
        modifier = Modifier.height(43.dp),
        backgroundColor = MaterialTheme.colors.background
    ) {
        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both values are remembered so they survive recomposition, and the preferences
                // object is built once from the activity rather than on every redraw.
                val scanPreferences = remember { ScanPreferences(that) }
                // showDialog is the only UI state on this screen. Setting it to true recomposes
                // this block and shows the dialog, and both dialog callbacks set it back to false.
                val showDialog = remember { mutableStateOf(false) }
                if (showDialog.value) {
                    // OK turns the permission dialog off through the preferences and then takes
                    // the same route as a direct tap. Cancel only hides the dialog, so it appears
                    // again on the next tap.
                    CameraPermissionDialog(
                        onConfirm = {
                            showDialog.value = false
                            scanPreferences.setPermissionDialogEnabled(false)
                            // the usage guide is shown once, later the scanner opens directly
                            val intent = Intent(
                                that,
                                if (!scanPreferences.isGuideShown()) UseWebActivity::class.java else ScanQrcodeActivity::class.java
                            )
                            scanPreferences.setGuideShown(true)
                            that.startActivity(intent)
                        },
                        onDismiss = {
                            showDialog.value = false
                        }
                    )
                }
                Icon(
                    painter = painterResource(id = R.drawable.ic_profile_scan),
                    contentDescription = null,
                    modifier = Modifier
                        .size(23.dp)
                        .clickable {
                            // Example: on a first tap with the dialog still enabled, only
                            // showDialog changes. After OK the guide page opens, and every later
                            // tap skips the dialog and goes straight to ScanQrcodeActivity.
                            if (scanPreferences.isPermissionDialogEnabled()) {
                                showDialog.value = true
                            } else {
                                // The target class must be chosen before setGuideShown(true) runs
                                // below. If those steps were swapped, isGuideShown() would always
                                // read true and the guide page would never open.
                                val intent = Intent(
                                    that,
                                    if (!scanPreferences.isGuideShown()) UseWebActivity::class.java else ScanQrcodeActivity::class.java
                                )
                                scanPreferences.setGuideShown(true)
                                that.startActivity(intent)
                            }
                        },
                    tint = MaterialTheme.colors.onBackground
                )
                // Keeps the scan icon 15dp from the bar's right edge, because the Row pushes its
                // children to the end.
                Spacer(modifier = Modifier.width(15.dp))
            }
        }
    }
    // Holds the header and the list under the top bar, filling the space it is given and painting
    // the theme background behind both.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.background)
    ) {
        Spacer(modifier = Modifier.size(20.dp))
        // The whole 112dp-high header is clickable and opens UserInfoActivity. Its only content is
        // a fixed text label indented 20dp.
        Surface(
            modifier = Modifier
                .height(112.dp)
                .fillMaxWidth()
                .clickable {
                    that.startActivity(
                        Intent(
                            that,
                            UserInfoActivity::class.java
                        )
                    )
                },
            color = MaterialTheme.colors.background
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Spacer(modifier = Modifier.width(20.dp))
                Text(
                    text = "IN",
                    fontSize = 16.sp
                )
            }
        }

        // Only this list scrolls, while the header above stays fixed. Passing true keeps scrolling
        // enabled.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState(), true)
        ) {
            // Rows appear in this order. Each one passes a title from string resources, an icon
            // resource and the action to run on tap. The sub_pro icon used here is the one
            // ProfileItem draws untinted.
            ProfileItem(that.getString(R.string.professional), R.drawable.sub_pro) {
                that.startActivity(Intent(that, ProActivity::class.java))
            }
            ProfileItem(that.getString(R.string.collection), R.drawable.heart) {

                that.startActivity(Intent(that, CollectionMethodActivity::class.java))


            }
            ProfileItem(that.getString(R.string.wq_group), R.drawable.ic_profile_group) {

                that.startActivity(Intent(that, GroupChatActivity::class.java))

            }
            ProfileItem(that.getString(R.string.help), R.drawable.help) {
                that.startActivity(Intent(that, HelpActivity::class.java))
            }
            ProfileItem(that.getString(R.string.feedback), R.drawable.ic_profile_feedback) {

                that.startActivity(Intent(that, FeedbackActivity::class.java))


            }
            // Unlike the other rows, this one does not start an activity directly. It hands the
            // activity to ShareHelper and calls share().
            ProfileItem(that.getString(R.string.share), R.drawable.faq) {
                ShareHelper(that).share()
            }

        }

    }

}


/**
 * Shows a fixed-text dialog about camera access and holds no state, so the caller decides what OK
 * and Cancel do. Dismissing it with the back button or a tap outside calls onDismiss, the same as
 * Cancel.
 */
@Composable
fun CameraPermissionDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onConfirm) {
                Text(text = "OK")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(text = "Cancel")
            }
        },
        title = {
            Text(text = "Camera permission")
        },
        text = {
            Text(text = "Scanning a QR code needs access to the camera.")
        },
        backgroundColor = MaterialTheme.colors.background
    )
}


/**
 * Draws one 55dp list row, and a tap anywhere in it triggers onClick. rid must be a drawable
 * resource id; it chooses the icon and, when it is sub_pro, how that icon is tinted.
 */
@Composable
fun ProfileItem(title: String, rid: Int, onClick: () -> Unit) {

    Box(
        modifier = Modifier
            .height(55.dp)
            .fillMaxWidth()
            .clickable {
                onClick.invoke()
            }
    ) {

        // This Row and the chevron Row below are stacked in the Box and both fill it. One lays out
        // from the start edge and the other from the end edge.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp, vertical = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically

        ) {


            // sub_pro is always drawn untinted so it keeps its own colors. Other icons are
            // untinted only in dark theme and use the onBackground tint in light theme.
            if (rid == R.drawable.sub_pro) {
                Image(
                    painter = painterResource(id = rid),
                    contentDescription = null,
                    modifier = Modifier
                        .size(23.dp)
                )

            } else if (isSystemInDarkTheme()) {
                Image(
                    painter = painterResource(id = rid),
                    contentDescription = null,
                    modifier = Modifier
                        .size(23.dp)
                )

            } else {
                Icon(
                    painter = painterResource(id = rid),
                    contentDescription = null,
                    modifier = Modifier
                        .size(23.dp),
                    tint = MaterialTheme.colors.onBackground
                )
            }
            Spacer(modifier = Modifier.width(17.dp))


            // Dark theme uses the fixed color 0xFFE3D1BB for titles and light theme uses plain
            // black, so title color does not come from MaterialTheme.colors.
            Text(
                text = title,
                color = if (isSystemInDarkTheme()) Color(0xFFE3D1BB) else Color.Black,
                fontSize = 16.sp
            )
        }
        // The chevron follows the same theme rule as the leading icons: an untinted Image in dark
        // theme and an onBackground-tinted Icon in light theme, both 16dp at 30% opacity.
        Row(
            modifier = Modifier
                .fillMaxSize(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (isSystemInDarkTheme()) {
                Image(
                    painter = painterResource(id = R.drawable.next),
                    contentDescription = null,
                    modifier = Modifier
                        .size(16.dp)
                        .alpha(0.3f)
                )

            } else {
                Icon(
                    painter = painterResource(id = R.drawable.next),
                    contentDescription = null,
                    modifier = Modifier
                        .size(16.dp)
                        .alpha(0.3f),
                    tint = MaterialTheme.colors.onBackground
                )
            }
            // Matches the 20dp start padding of the left Row, so both ends of the row have the
            // same inset.
            Spacer(modifier = Modifier.width(20.dp))
        }



    }
}
