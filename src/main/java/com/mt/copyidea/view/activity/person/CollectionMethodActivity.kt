/*
 * Shows a settings screen for the collection features: a switch that starts or stops
 * CuttingService as a foreground service, rows that open the system overlay permission and input
 * method screens or the keyboard picker, and two switches saved in CollectionPrefs. renderContent
 * reads the saved states and the service flag once in a LaunchedEffect. After that, each switch
 * sets its own state first and then makes its preference or service call. The back arrow in the
 * top bar and the export row both close the activity with finish().
 */
package com.mt.copyidea.view.activity.person

import android.content.Intent
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mt.copyidea.R
import com.mt.copyidea.service.CuttingService
import com.mt.copyidea.view.base.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.CollectionPrefs
import unnamed.SettingItem
import unnamed.Utils

class CollectionMethodActivity : BaseActivity() {

    @Composable
    override fun renderContent() {
        val prefs = CollectionPrefs(this)
        val context = LocalContext.current
        // The state object comes from app.model itself, so assigning its value here changes the
        // value held by that same object for any other reader; remember only keeps the same
        // reference across recompositions.
        val serviceRunning = remember { app.model.cutting }
        val resumeChecked = remember { mutableStateOf(false) }
        val deleteChecked = remember { mutableStateOf(false) }
        // Switch callbacks are launched on this main-thread scope, so the service start and stop
        // calls run on the UI thread.
        val scope = CoroutineScope(Dispatchers.Main)
        // Load the current switch states once on first composition
        LaunchedEffect(Unit) {
            resumeChecked.value = prefs.isResumeEnabled()
            // The window switch shows whether the service runs; without the overlay permission
            // its window can't show, so the switch is off.
            serviceRunning.value = serviceRunning.value && Utils.checkFloatPermission(context)
            // The preference stores the opposite meaning: isDeleteDisabled() returning false gives
            // a checked switch, which means deletion is allowed.
            deleteChecked.value = !prefs.isDeleteDisabled()
        }
        Scaffold(
            modifier = Modifier.fillMaxWidth(),
            topBar = {
                TopAppBar(
                    backgroundColor = MaterialTheme.colors.primary,
                    elevation = 0.dp
                ) {
                    BoxWithConstraints(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 0.dp)
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The arrow image is rotated 180 degrees so it points back, and
                            // tapping it finishes the activity.
                            Icon(
                                painter = painterResource(R.mipmap.arrow),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(17.dp)
                                    .rotate(180f)
                                    .clickable { finish() },
                                tint = MaterialTheme.colors.onPrimary
                            )
                            Spacer(modifier = Modifier.width(7.dp))
                            Text(
                                text = getString(R.string.collect_title),
                                color = MaterialTheme.colors.onPrimary,
                                fontSize = 20.sp
                            )
                        }
                    }
                }
            },
            backgroundColor = MaterialTheme.colors.primary
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(it)
            ) {
                SettingItem(getString(R.string.collect_sw_window)) {
                    Switch(checked = serviceRunning.value, onCheckedChange = { checked ->
                        scope.launch {
                            // The switch state is set before the service call, so the switch flips
                            // at once whatever the service then does.
                            serviceRunning.value = checked
                            if (checked) {
                                // On Android 8 and later, startForegroundService lets the service
                                // start even while the app is in the background; the system then
                                // expects the service to call startForeground soon after.
                                startForegroundService(Intent(this@CollectionMethodActivity, CuttingService::class.java))
                            } else {
                                stopService(Intent(this@CollectionMethodActivity, CuttingService::class.java))
                            }
                        }
                    })
                }
                // Opens the system screen that grants the overlay permission tested by
                // checkFloatPermission. Because the LaunchedEffect is keyed on Unit, coming back
                // here does not refresh the window switch unless the composition is created again.
                SettingItem(getString(R.string.collect_window), {
                    //悬浮窗口
                    val intentFloat = Intent()
                    intentFloat.action = Settings.ACTION_MANAGE_OVERLAY_PERMISSION
                    startActivity(intentFloat)
                })
                Spacer(modifier = Modifier.size(20.dp))
                // Opens the system input method list, where a keyboard must be enabled before it
                // appears in the picker of the next row.
                SettingItem(getString(R.string.collect_sw_keyboard), {
                    //系统设置
                    val intent = Intent()
                    intent.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS)
                    startActivity(intent)
                })
                // The picker dialog lets the user switch the active keyboard without leaving the
                // app.
                SettingItem(getString(R.string.collect_keyboard), {
                    /**切换键盘*/
                    (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).showInputMethodPicker()
                })
                Spacer(modifier = Modifier.size(20.dp))
                SettingItem(getString(R.string.collect_resume)) {
                    // The state and the preference are written together on each change, so the
                    // stored value matches what is shown.
                    Switch(checked = resumeChecked.value, onCheckedChange = { checked ->
                        resumeChecked.value = checked
                        prefs.setResumeEnabled(checked)
                    })
                }
                Spacer(modifier = Modifier.size(20.dp))
                // The export row only closes this screen with finish().
                SettingItem(getString(R.string.collect_export), { finish() })
                // The value is stored inverted: turning the switch on calls
                // setDeleteDisabled(false), and turning it off calls setDeleteDisabled(true).
                SettingItem(getString(R.string.collect_delete)) {
                    Switch(checked = deleteChecked.value, onCheckedChange = { checked ->
                        deleteChecked.value = checked
                        prefs.setDeleteDisabled(!checked)
                    })
                }
            }
        }
    }

    /**
     * The header hook draws nothing; the title bar is drawn by the Scaffold in renderContent.
     */
    @Composable
    override fun renderHeader() {
    }
}
