/*
 * Builds the main Compose screen: a flat top bar with a switch that starts or stops CuttingService
 * and a menu that opens two other activities, laid over a drawer and a bottom-sheet layout. The
 * switch reads and writes the value object fetched once from the application's model through the
 * private getComponent extension, so its checked state follows that shared value rather than local
 * state. Each menu tap hides the soft keyboard and then launches an activity. Drawer open and
 * close run in coroutines on the scope remembered by Content, because DrawerState's open and close
 * functions suspend.
 */
package com.mt.copyidea.view.activity.common

import android.content.Intent
import android.view.inputmethod.InputMethodManager
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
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
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.R
import com.mt.copyidea.service.CuttingService
import com.mt.copyidea.view.activity.feature.NewStickyActivity
import com.mt.copyidea.view.activity.person.CollectionMethodActivity
import com.mt.copyidea.view.base.BaseActivity
import kotlinx.coroutines.launch

/**
 * Activity whose UI comes from overriding BaseActivity's composable Header and Content functions.
 */
class NewMainActivity : BaseActivity() {

    /**
     * Draws nothing here; the title, switch and menu are built inside the TopAppBar that Content
     * creates.
     */
    @Composable
    override fun Header() {

    }

    /**
     * The ExperimentalMaterialApi opt-in is needed for BottomSheetScaffold and
     * rememberBottomSheetScaffoldState.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    override fun Content() {
        // One scope serves every click handler below; it is tied to this composition, so work it
        // launches is cancelled when Content leaves the composition.
        val coroutine = rememberCoroutineScope()
        // The outer Scaffold, the drawer's close button, the main list's open button and the
        // drawerGesturesEnabled flag all use this one drawerState.
        val scaffoldState = rememberScaffoldState()
        val bottomSheetScaffoldState = rememberBottomSheetScaffoldState()
        // Read through a val delegate, so nothing in this method reassigns it and the value stays
        // 56f.
        val sheetPeekHeight by remember {
            mutableStateOf(56f)
        }
        // animateFloatAsState eases toward sheetPeekHeight whenever that target changes; with a
        // steady 56f it yields 56f, which gives the bottom sheet a 56 dp peek strip.
        val animatedPeekHeight by animateFloatAsState(targetValue = sheetPeekHeight)
        // remember fetches the storage object once, so every recomposition reuses the same
        // instance; the Switch reads its value for the checked state and assigns the new position
        // back to it.
        val isOpenIdea = remember {
            IdeaApplication.instance.getComponent().getOnOffStorage()
        }

        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                TopAppBar(
                    modifier = Modifier.fillMaxWidth(),
                    backgroundColor = MaterialTheme.colors.background,
                    elevation = 0.dp
                ) {
                    // Fills the TopAppBar's content area; its only child is the 45 dp high Box.
                    Column(modifier = Modifier.fillMaxSize()) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(45.dp)
                        ) {
                            // Both Rows below fill this same box and overlap. The start-aligned
                            // one puts the title and switch at the left edge, and the end-aligned
                            // one puts the menu button at the right edge, without either measuring
                            // the other.
                            BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                                Row(
                                    modifier = Modifier.fillMaxSize(),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Spacer(modifier = Modifier.width(20.dp))
                                    // Fixed title text for the switch, written as Unicode escapes.
                                    Text(text = "\u60ac\u6d6e\u7a97", fontSize = 20.sp)
                                    Spacer(modifier = Modifier.width(10.dp))
                                    // onCheckedChange receives the new position as it; the handler
                                    // stores that value and then chooses between starting and
                                    // stopping the service.
                                    Switch(
                                        checked = isOpenIdea.value,
                                        onCheckedChange = {
                                            coroutine.launch {
                                                // The stored value changes before the service call,
                                                // so it is already updated even if that call throws.
                                                isOpenIdea.value = it
                                                // The floating window is driven by the foreground service
                                                if (it) {
                                                    // Android expects a service started through
                                                    // startForegroundService to call startForeground
                                                    // shortly afterwards, and this call needs API level
                                                    // 26 or higher.
                                                    startForegroundService(
                                                        Intent(this@NewMainActivity, CuttingService::class.java)
                                                    )
                                                } else {
                                                    // An explicit Intent for the same class targets the
                                                    // same CuttingService component; stopService simply
                                                    // returns false if that service is not running.
                                                    stopService(
                                                        Intent(this@NewMainActivity, CuttingService::class.java)
                                                    )
                                                }
                                            }
                                        }
                                    )
                                }
                                // Holds only the overflow icon and its popup menu, pushed to the
                                // right by Arrangement.End.
                                Row(
                                    modifier = Modifier.fillMaxSize(),
                                    horizontalArrangement = Arrangement.End,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Remembered within this Row. The IconButton sets it true and
                                    // the menu's dismiss callback sets it false, and together they
                                    // drive the DropdownMenu's expanded flag.
                                    var isShowMenu by remember {
                                        mutableStateOf(false)
                                    }
                                    IconButton(onClick = { isShowMenu = true }) {
                                        Icon(
                                            painter = painterResource(id = R.drawable.ic_menu_more),
                                            contentDescription = null,
                                            modifier = Modifier.size(25.dp),
                                            tint = MaterialTheme.colors.onBackground
                                        )
                                        // Declared inside the IconButton's content, so the popup
                                        // anchors to the menu icon; it is 150 dp wide on the
                                        // surface color.
                                        DropdownMenu(
                                            expanded = isShowMenu,
                                            onDismissRequest = { isShowMenu = false },
                                            modifier = Modifier
                                                .width(150.dp)
                                                .background(MaterialTheme.colors.surface)
                                        ) {
                                            // The string "input_method" is the same key as
                                            // Context.INPUT_METHOD_SERVICE. The safe calls skip
                                            // hiding when the lookup gives null, and currentFocus
                                            // may also be null when nothing holds focus.
                                            DropdownMenuItem(
                                                onClick = {
                                                    // Hide the soft keyboard before leaving the screen
                                                    val systemService =
                                                        application.getSystemService("input_method") as InputMethodManager?
                                                    systemService?.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                                                    startActivity(Intent(this@NewMainActivity, NewStickyActivity::class.java))
                                                },
                                                modifier = Modifier
                                                    .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 4.dp)
                                                    .height(44.dp)
                                            ) {
                                                Icon(
                                                    painter = painterResource(id = R.drawable.ic_menu_new_sticky),
                                                    contentDescription = null,
                                                    modifier = Modifier.size(19.dp),
                                                    tint = MaterialTheme.colors.onBackground
                                                )
                                                Spacer(modifier = Modifier.width(5.dp))
                                                // In dark theme a fixed color literal replaces
                                                // onBackground; FontWeight(600) is the semibold
                                                // weight.
                                                Text(
                                                    text = getString(R.string.new_a_sticky),
                                                    color = if (isSystemInDarkTheme()) Color(0xFFE6E6E6) else MaterialTheme.colors.onBackground,
                                                    fontSize = 16.sp,
                                                    fontWeight = FontWeight(600)
                                                )
                                            }
                                            // A half-dp line inset 10 dp on each side. The 4 dp
                                            // bottom padding on the item above and the 4 dp top
                                            // padding on the item below give it equal space on
                                            // both sides.
                                            Divider(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .padding(horizontal = 10.dp, vertical = 0.dp),
                                                thickness = 0.5.dp
                                            )
                                            // Runs the same keyboard-hiding steps as the first
                                            // item, then opens CollectionMethodActivity.
                                            DropdownMenuItem(
                                                onClick = {
                                                    // Hide the soft keyboard before leaving the screen
                                                    val systemService =
                                                        application.getSystemService("input_method") as InputMethodManager?
                                                    systemService?.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                                                    startActivity(Intent(this@NewMainActivity, CollectionMethodActivity::class.java))
                                                },
                                                modifier = Modifier
                                                    .padding(start = 0.dp, top = 4.dp, end = 0.dp, bottom = 0.dp)
                                                    .height(44.dp)
                                            ) {
                                                Icon(
                                                    painter = painterResource(id = R.drawable.ic_menu_collect),
                                                    contentDescription = null,
                                                    modifier = Modifier.size(19.dp),
                                                    tint = MaterialTheme.colors.onBackground
                                                )
                                                Spacer(modifier = Modifier.width(5.dp))
                                                // Uses the same dark-theme color rule and semibold
                                                // weight as the first item's label.
                                                Text(
                                                    text = getString(R.string.collect_title),
                                                    color = if (isSystemInDarkTheme()) Color(0xFFE6E6E6) else MaterialTheme.colors.onBackground,
                                                    fontSize = 16.sp,
                                                    fontWeight = FontWeight(600)
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            },
            drawerContent = {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Gray)
                ) {
                    // Drawer gestures are enabled only while drawerState.isOpen, so a swipe can
                    // close this drawer but never open it; opening relies on the button in the
                    // main list.
                    Text("Drawer")
                    Button(onClick = {
                        coroutine.launch {
                            // close() suspends until the closing animation finishes, which is why
                            // it runs inside a launched coroutine.
                            scaffoldState.drawerState.close()
                        }
                    }) {
                        Text("Close Drawer")
                    }
                }
            },
            drawerGesturesEnabled = scaffoldState.drawerState.isOpen
        ) {
            // Nested in the outer Scaffold's body; padding(it) applies that Scaffold's content
            // padding so this layout starts below the top bar. sheetContent is empty, so the 56 dp
            // peek strip shows only the LightGray sheet background with no elevation shadow.
            BottomSheetScaffold(
                sheetContent = {

                },
                modifier = Modifier
                    .fillMaxSize()
                    .padding(it),
                scaffoldState = bottomSheetScaffoldState,
                sheetElevation = 0.dp,
                sheetBackgroundColor = Color.LightGray,
                sheetPeekHeight = animatedPeekHeight.dp,
                backgroundColor = MaterialTheme.colors.background
            ) { innerPadding ->
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                        .background(Color.Blue)
                ) {
                    // Body content of the bottom-sheet layout, padded by the innerPadding that
                    // BottomSheetScaffold passes to it.
                    Text("Inside Main List")
                    Button(onClick = {
                        coroutine.launch {
                            // open() suspends while the drawer animates open. This button is the
                            // only way to open the drawer, because gestures stay disabled while it
                            // is closed.
                            scaffoldState.drawerState.open()
                        }
                    }) {
                        Text("Open Drawer")
                    }
                }
            }
        }
    }
}

// The floating window's switch state lives in the app's model.
private fun IdeaApplication.getComponent() = model
