/*
 * The home screen activity checks for a stored token before drawing anything: a user without one
 * is sent to a login or guide screen and gets no home content, while any user whose channel is not
 * excluded also gets two one-time notification jobs enqueued through WorkManager. On each resume
 * it may open a guide or, once, a Pro screen after a one-second delay, and when clipboard sync is
 * on it stores new clipboard text as a sticky, both locally and through the sync API. The Compose
 * tree draws one of four tab pages, chosen by the view model's page index, above a bottom bar.
 * Edit mode 1 replaces that bar with a single delete action, which either deletes the selected ids
 * at once or raises the view model's dialog flag that renderAlert watches.
 */
package com.mt.copyidea.view.activity.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import androidx.activity.compose.BackHandler
import androidx.activity.viewModels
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.lifecycleScope
import androidx.work.BackoffPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.R
import com.mt.copyidea.data.api.Api
import com.mt.copyidea.data.bean.api.SyncV2
import com.mt.copyidea.data.bean.view.NavigationItem
import com.mt.copyidea.data.room.entity.Sticky
import com.mt.copyidea.utils.NotificationWorker
import com.mt.copyidea.view.activity.feature.NewStickyActivity
import com.mt.copyidea.view.activity.help.UseWindowSaveActivity
import com.mt.copyidea.view.activity.person.ProActivity
import com.mt.copyidea.view.base.BaseActivity
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.BottomNavigationItemNoRipple
import unnamed.BottomNavigationNoRipple
import unnamed.Idea
import unnamed.MainViewModel
import unnamed.Profile
import unnamed.RoamLoop
import unnamed.Tag
import unnamed.UserConfig
import unnamed.deleteHuaWeiSticky

class MainActivity : BaseActivity() {
    /**
     * Activity-scoped view model; the page index, edit mode, selected ids and delete-dialog flag
     * that the composables read and write all come from it, so they outlive recomposition.
     */
    val vm: MainViewModel by viewModels()

    /**
     * Returns the milliseconds from now until the next local hour:minute, always today or
     * tomorrow. Example: called at 23:00 for (8, 30), today's 08:30 is before now, so a day is
     * added and the result is 9.5 h = 34,200,000 ms.
     */
    fun getMillisUntil(hour: Int, minute: Int): Long {
        val now = Calendar.getInstance()
        val target = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            if (before(now)) add(Calendar.DAY_OF_MONTH, 1) // 时间已过，排到第二天
        }
        return target.timeInMillis - now.timeInMillis
    }

    /**
     * Base-class hook that returns true only when a token is stored; every false return has first
     * started another activity. It also enqueues the notification jobs as a side effect on every
     * call, before the token check.
     */
    override fun shouldUseDefaultTheme(): Boolean {
        val prefs = UserConfig(this)
        val applicationInfo: ApplicationInfo = packageManager.getApplicationInfo(
            packageName,
            PackageManager.GET_META_DATA
        )
        // The channel is read from the manifest meta-data under "channel"; it decides whether
        // notifications are scheduled and which screen a signed-out user is sent to.
        val channel = applicationInfo.metaData.get("channel").toString()
        if (channel != "xiaomi") {
            // Scheduling runs on the IO dispatcher of lifecycleScope, so the WorkManager setup
            // stays off the thread that is deciding the theme.
            lifecycleScope.launch(IO) {
                scheduleNotifications(applicationContext)
            }
        }
        // An empty token means signed out. On the one channel checked here the user goes straight
        // to login and this activity is not finished; every other channel finishes it after the
        // redirect.
        if (prefs.getToken() == "") {
            if (channel == "huawei") {
                startActivity(Intent(this, LoginActivity::class.java))
                return false
            }
            // The guide flag is set before the guide starts, so a signed-out user sees it at most
            // once, and login on every later launch.
            if (!prefs.isWindowSaveGuideShown()) {
                prefs.setWindowSaveGuideShown(true)
                startActivity(Intent(this, UseWindowSaveActivity::class.java))
            } else {
                startActivity(Intent(this, LoginActivity::class.java))
            }
            finish()
            return false
        } else {
            return true
        }
    }

    /**
     * Reads the one-time Pro flag from the private "app_prefs" file; it is false until
     * markProShown has run.
     */
    fun hasShownPro(context: Context): Boolean {
        val prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        return prefs.getBoolean("has_shown_pro", false)
    }

    /**
     * apply() writes asynchronously, and the flag stays true from then on, so the Pro screen is
     * opened at most once.
     */
    fun markProShown(context: Context) {
        val prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        prefs.edit().putBoolean("has_shown_pro", true).apply()
    }

    /**
     * Runs on every return to the foreground, so each branch below must tolerate being repeated.
     */
    override fun onResume() {
        super.onResume()
        val prefs = UserConfig(this)
        val applicationInfo: ApplicationInfo = packageManager.getApplicationInfo(
            packageName,
            PackageManager.GET_META_DATA
        )
        val channel = applicationInfo.metaData.get("channel").toString()
        // On the checked channel the guide takes precedence, so the Pro prompt is only considered
        // on resumes after the guide flag is set.
        if (channel == "huawei" && !prefs.isWindowSaveGuideShown()) {
            prefs.setWindowSaveGuideShown(true)
            startActivity(Intent(this, UseWindowSaveActivity::class.java))
        } else {
            if (!hasShownPro(this)) {
                // After a 1000 ms wait the token and Pro state are read again, so a sign-in or
                // purchase during the delay is respected; lifecycleScope drops the wait if the
                // activity is destroyed.
                lifecycleScope.launch {
                    delay(1000)
                    if (UserConfig(this@MainActivity).getToken().isNotEmpty() &&
                        !appViewModel().getUiState().isPro().value
                    ) {
                        val intent = Intent(this@MainActivity, ProActivity::class.java)
                        startActivity(intent)
                        markProShown(this@MainActivity)
                    }
                }
            }
        }
        if (!prefs.isClipboardSyncEnabled()) {
            return
        }

        // workScope is the application scope, so saving the clipboard continues even if the user
        // leaves this screen during the 500 ms wait.
        workScope().launch {
            delay(500)
            val lastCb = readClipboard()
            // Comparing with the last saved clip stops the same text from becoming a new sticky on
            // every resume. If sync throws, setLastClipboard is not reached and the next resume
            // inserts the clip again.
            if (lastCb != prefs.getLastClipboard()) {
                val bean = SyncV2()
                // The single timestamp now is passed into several positions of both the server
                // bean and the local row, so the two records carry the same time values.
                val now = System.currentTimeMillis()
                bean.stickies.add(SyncV2.Sticky(now, now, lastCb, 0, update_at = now))
                IdeaApplication.instance.database.stickyDao()
                    .insertAll(Sticky(now, now, lastCb, now, 0, 0, ""))
                Api(this@MainActivity).sync(bean)
                prefs.setLastClipboard(lastCb)
            }
        }
    }


    @Composable
    override fun renderContent() {
        val themeMode = remember { appViewModel().getUiState().getThemeMode() }
        val isShowExit = remember { vm.getEditMode() }
        val prefs = UserConfig(this)
        // The DAO flow is collected from an empty list, so the first frame has no stickies until
        // the database emits.
        val stickiesFlow = vm.getDatabase().stickyDao().getAll()
        val initial = remember { emptyList<Sticky>() }
        val stickies = stickiesFlow.collectAsState(initial = initial)
        val themeModeState = appViewModel().getUiState().getThemeMode()

        val context = LocalContext.current
        LaunchedEffect(themeModeState.value) {
            // 主题模式变化时刷新导航栏颜色
            (context as? Activity)?.window?.navigationBarColor =
                if (themeModeState.value == 1) android.graphics.Color.BLACK
                else android.graphics.Color.WHITE
        }

        // Back in edit mode 1 only leaves edit mode; in any other mode it closes the activity.
        BackHandler {
            if (vm.getEditMode().value == 1) vm.exitEditMode() else finish()
        }
        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.fillMaxSize()) {
                renderHeader()
                // The view model's MutableState objects are passed as they are, so tab taps and
                // mode changes inside Content write straight to shared state and recompose this
                // tree.
                Content(vm.getPageIndex(), vm.getEditMode(), selection)
            }
        }
    }


    /**
     * Each selected id gets its own coroutine on the application scope, so the deletions are not
     * awaited and their order is not fixed. The exit from edit mode is posted through handler
     * because this method is also called from inside a workScope coroutine in renderAlert.
     */
    private fun deleteStickies() {
        for (stickyId in vm.getSelectedIds()) {
            workScope().launch {
                deleteHuaWeiSticky(this@MainActivity, stickyId)
            }
        }
        handler.post {
            vm.exitEditMode()
        }
    }

    /**
     * Each request runs once. Example: at 12:00 the 08:30 job waits 20.5 h and the 22:10 job 10 h
     * 10 min; failed runs retry with exponential backoff from 30 minutes.
     */
    private fun scheduleNotifications(context: Context) {
        val delay830 = getMillisUntil(8, 30)  // 08:30
        val delay2210 = getMillisUntil(22, 10) // 22:10

        val workRequest830 = OneTimeWorkRequestBuilder<NotificationWorker>()
            .setInitialDelay(delay830, TimeUnit.MILLISECONDS)
            // 重试策略
            .setBackoffCriteria(
                BackoffPolicy.EXPONENTIAL,
                30,
                TimeUnit.MINUTES
            ).build()

        val workRequest2210 = OneTimeWorkRequestBuilder<NotificationWorker>()
            .setInitialDelay(delay2210, TimeUnit.MILLISECONDS)
            // 重试策略
            .setBackoffCriteria(
                BackoffPolicy.EXPONENTIAL,
                30,
                TimeUnit.MINUTES
            ).build()

        WorkManager.getInstance(context).enqueue(workRequest830)
        WorkManager.getInstance(context).enqueue(workRequest2210)
    }

    @Composable
    override fun renderHeader() {
        // 此页面没有顶部栏
    }

    @Composable
    override fun renderAlert() {
        // Remembering the view model's state object means the dismiss and confirm writes below
        // land in the view model, not in a local copy.
        val showDialog = remember { vm.getShowDeleteDialog() }
        val prefs = UserConfig(this)
        if (showDialog.value == 1) {
            // Remembered inside the if, so the checkbox starts unticked each time the dialog is
            // shown again.
            val isChecked = remember { mutableStateOf(false) }
            Dialog(onDismissRequest = { showDialog.value = 0 }) {
                Card {
                    Column(
                        modifier = Modifier.padding(20.dp)
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Checkbox(
                                checked = isChecked.value,
                                onCheckedChange = {
                                    isChecked.value = it
                                }
                            )
                        }
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End
                        ) {
                            Button(onClick = { showDialog.value = 0 }) {
                                Text(
                                    text = getString(R.string.main_dismiss),
                                    color = Color.White,
                                    fontSize = 16.sp
                                )
                            }
                            Spacer(Modifier.width(8.dp))
                            // When the box is ticked, the skip preference is saved before
                            // deleting; either way the stickies are deleted, then the dialog flag
                            // is reset to 0.
                            Button(onClick = {
                                workScope().launch {
                                    if (isChecked.value) {
                                        prefs.setSkipDeleteConfirm(true)
                                        deleteStickies()
                                    } else {
                                        deleteStickies()
                                    }
                                    showDialog.value = 0
                                    vm.getShowDeleteDialog().value = 0
                                }
                            }) {
                                Text(text = stringResource(android.R.string.ok))
                            }
                        }
                    }
                }
            }
        }
    }


  @Composable
  private fun Content(tabIndex: MutableState<Int>, mode: MutableState<Int>, selection: Selection) {
    // The sticky list is observed here only to choose between RoamLoop and the empty-state button
    // on tab 2.
    val stickies = viewModel.stickies.collectAsState()

    BoxWithConstraints(
      modifier = Modifier
        .fillMaxSize()
    ) {
      // Page area, leaving room for the 56dp bottom bar
      Column(
        modifier = Modifier
          .height(maxHeight - 56.dp)
      ) {

        // Index 0 to 3 must match the order of the four bar items built below; any other value
        // leaves the page area empty.
        when (tabIndex.value) {
          0 -> Idea()
          1 -> Tag()
          2 -> {
            if (stickies.value.isNotEmpty()) {
              RoamLoop()
            } else {
              Box(
                modifier = Modifier
                  .fillMaxSize()
                  .background(MaterialTheme.colors.background),
                contentAlignment = Alignment.Center
              ) {
                AddSticky()
              }
            }
          }
          3 -> Profile()
          else -> {}
        }
      }

      // Delete mode: the bottom bar only offers the delete action
      if (mode.value == 1) {
        // The system bars are recoloured on every recomposition: primary in delete mode,
        // background otherwise.
        val systemUiController = rememberSystemUiController()
        systemUiController.setSystemBarsColor(
          color = MaterialTheme.colors.primary,
          darkIcons = MaterialTheme.colors.isLight
        )

        Column(
          modifier = Modifier
            .fillMaxSize(),
          verticalArrangement = Arrangement.Bottom,
          horizontalAlignment = Alignment.CenterHorizontally
        ) {
          val items = mutableListOf<NavigationItem>()
          items += NavigationItem(
            this@MainActivity.getString(R.string.main_delete),
            iconActive = R.drawable.ic_arrow_server_down,
            iconInActive = R.drawable.ic_arrow_server_down,
            onClick = {
              if (selection.selectable) {
                deleteStickiesFromActivity()
              } else {
                viewModel.mode.value = 1
              }
            }
          )

          BottomNavigationNoRipple(
            backgroundColor = MaterialTheme.colors.primary
          ) {
            // The single delete item is always drawn as selected.
            items.forEachIndexed { _, item ->
              BottomNavigationItemNoRipple(
                selected = true,
                onClick = {
                  item.onClick?.invoke()
                },
                icon = {
                  Icon(
                    painter = painterResource(id = item.iconActive),
                    contentDescription = item.name
                  )
                },
                label = {
                  Text(
                    text = item.name,
                    color = Color.White,
                    fontSize = 10.sp
                  )
                }
              )
            }
          }
        }
      }
      else {
        val systemUiController = rememberSystemUiController()
        systemUiController.setSystemBarsColor(
          color = MaterialTheme.colors.background,
          darkIcons = MaterialTheme.colors.isLight
        )

        Column(
          modifier = Modifier
            .fillMaxSize(),
          verticalArrangement = Arrangement.Bottom,
          horizontalAlignment = Alignment.CenterHorizontally
        ) {
          val items = mutableListOf<NavigationItem>()
          // The list order is the tab index: idea 0, tag 1, roam 2, user 3. The tag item reuses
          // the idea icons.
          items += NavigationItem(
            this@MainActivity.getString(R.string.idea),
            iconActive = R.drawable.ic_bottom_idea_active,
            iconInActive = R.drawable.ic_bottom_idea_inactive
          )

          items += NavigationItem(
            this@MainActivity.getString(R.string.tag),
            iconActive = R.drawable.ic_bottom_idea_active,
            iconInActive = R.drawable.ic_bottom_idea_inactive
          )

          items += NavigationItem(
            this@MainActivity.getString(R.string.roam),
            iconActive = R.drawable.ic_bottom_area_active,
            iconInActive = R.drawable.ic_bottom_area_inactive
          )

          items += NavigationItem(
            this@MainActivity.getString(R.string.user),
            iconActive = R.drawable.ic_bottom_profile_active,
            iconInActive = R.drawable.ic_bottom_profile_inactive
          )

          BottomNavigationNoRipple(
            backgroundColor = MaterialTheme.colors.background
          ) {
            // The icon slot shows the item name as text, in body1 when selected and in body2 at
            // 30% alpha otherwise; the drawable ids are not drawn in this bar.
            items.forEachIndexed { index, item ->
              BottomNavigationItemNoRipple(
                selected = tabIndex.value == index,
                onClick = {
                  launch {
                    // The forEachIndexed index is written to the shared page index that the when
                    // above reads.
                    tabIndex.value = index
                  }
                },
                icon = {
                  Column {
                    if (index == tabIndex.value) {
                      Text(
                        text = item.name,
                        style = MaterialTheme.typography.body1
                      )
                    } else {
                      Text(
                        text = item.name,
                        modifier = Modifier.alpha(0.3f),
                        style = MaterialTheme.typography.body2
                      )
                    }
                  }
                }
              )
            }
          }
        }
      }
    }
  }

  /** The home's view model, under the name the tabs use. */
  val viewModel: MainViewModel get() = vm

  /**
   * Built once, on first use, from the list that getSelectedIds returns at that moment; selectable
   * checks that list's emptiness on each click.
   */
  val selection by lazy { Selection(vm.getSelectedIds()) }

  /** Work that must finish after the screen is gone (saving the clipboard, deleting). */
  fun workScope() = app.applicationScope

  fun readClipboard() = clipboardText

  /** The app-wide state (Pro, theme mode) is the app's model. */
  fun appViewModel() = app.model

  // The delete bar's action: the confirm dialog, unless "don't ask again" was ticked in it.
  private fun deleteStickiesFromActivity() {
    // When isDeleteDisabled is true the delete runs at once; otherwise the view model's dialog
    // flag is set to 1, and renderAlert shows the confirm dialog.
    if (UserConfig(this).isDeleteDisabled()) deleteStickies() else vm.getShowDeleteDialog().value = 1
  }

  // The roam tab's prompt while there is no sticky yet.
  @Composable
  private fun AddSticky() {
    // Opens NewStickyActivity; the roam tab switches to RoamLoop once the sticky flow emits a
    // non-empty list.
    TextButton(onClick = { startActivity(Intent(this, NewStickyActivity::class.java)) }) {
      Text(text = getString(R.string.new_a_sticky))
    }
  }
}

/** The home's selection: the delete action acts once a sticky is selected. */
class Selection(private val ids: List<Long>) {
  /**
   * True as soon as the list holds one or more ids.
   */
  val selectable: Boolean get() = ids.isNotEmpty()
}

// The home names each tab's two icons by state: active is the selected one.
private fun NavigationItem(name: String, iconActive: Int, iconInActive: Int, onClick: () -> Unit = {}) =
  NavigationItem(name = name, unselected = iconInActive, selected = iconActive, onClick = onClick)

/**
 * Together with the helper above, this maps iconActive to the item's selected icon and
 * iconInActive to its unselected icon, so iconActive returns whatever the helper received as
 * iconActive.
 */
private val NavigationItem.iconActive: Int get() = selected
