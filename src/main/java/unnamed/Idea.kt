/*
 * Shows the main list of stickies and keeps it in step with the user's search text, selection mode
 * and a floating-window service. Screen state is read from the activity's view model and the
 * application model: the search text, selection mode, page index, saved scroll index and load
 * status. The search text decides which Room flow supplies the list. Pulling down, and first entry
 * when a token is stored, run Api(activity).link() on an IO coroutine and flip the shared load
 * status around it. The top bar is either a selection bar or the normal bar with a float-window
 * switch, overflow menu and search box, and leaving the screen writes the scroll index and search
 * text back to the view model.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.R
import com.mt.copyidea.data.api.Api
import com.mt.copyidea.data.room.entity.Sticky
import com.mt.copyidea.service.CuttingService
import com.mt.copyidea.view.activity.common.MainActivity
import com.mt.copyidea.view.activity.feature.NewStickyActivity
import com.mt.copyidea.view.activity.person.CollectionMethodActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class, ExperimentalFoundationApi::class)
@Composable
fun Idea() {
    // Each call of this composable builds a new IO-dispatcher scope; coroutines launched from it
    // belong to that scope rather than to the composition, so leaving the screen does not cancel
    // them.
    var scope = CoroutineScope(Dispatchers.IO)
    // The screen must be hosted by MainActivity, because the view model is reached through it; any
    // other context makes this cast throw ClassCastException.
    val activity = LocalContext.current as MainActivity
    val app: IdeaApplication = IdeaApplication.requireInstance()
    // Seeded from the text saved in the view model, so a query survives leaving and re-entering
    // the screen; the DisposableEffect below writes it back, and SearchInput writes into this same
    // state.
    val search = remember { mutableStateOf(activity.viewModel.getSearchText()) }
    // Reading search.value here makes every edit recompose and switch flows: an empty string
    // collects getAll(), and any other text, for example "abc", collects search("abc"). Until the
    // chosen flow emits, the state holds the empty initial list, so the empty-content message
    // shows briefly.
    val stickies: State<List<Sticky>> = if (search.value == "") {
        activity.viewModel.getDatabase().stickyDao()
            .getAll()
            .collectAsState(initial = remember { mutableStateListOf<Sticky>() })
    } else {
        activity.viewModel.getDatabase().stickyDao()
            .search(search.value)
            .collectAsState(initial = remember { mutableStateListOf<Sticky>() })
    }
    // The view-model state objects are kept across recompositions; reading .value later subscribes
    // the UI to them, and a value of 1 switches the top bar to the selection bar.
    val selectMode = remember { activity.viewModel.getSelectMode() }
    // A page index of 0 is the only case in which pull-to-refresh is enabled.
    val pageIndex = remember { activity.viewModel.getPageIndex() }
    // This flag drives the Switch in the top bar and is corrected by the running-service check
    // when the screen is first composed.
    val floatWindowOn = remember { IdeaApplication.requireInstance().model.getFloatWindowState() }
    // Starts scrolled to the first visible index saved by onDispose, so returning to the screen
    // restores the scroll position.
    var listState = rememberLazyListState(activity.viewModel.getListIndex())
    // The application model owns this load status, so a refresh started from here is visible to
    // any other reader of that state.
    var loadStatus = app.model.getLoadStatus()

    // Delegating to the shared state means every assignment to isRefresh writes into the
    // application model and recomposes the indicator.
    var isRefresh by loadStatus
    // On pull, isRefresh goes true, link() runs, then isRefresh goes false; if link() throws, the
    // coroutine ends before the reset and the indicator keeps spinning.
    var pullRefreshState =
        rememberPullRefreshState(refreshing = isRefresh, onRefresh = {
            scope.launch {
                isRefresh = true
                Api(activity).link()
                isRefresh = false
            }
        })
    // Keyed on Unit, so this runs once per entry into composition, and onDispose fires once when
    // the screen leaves.
    DisposableEffect(Unit) {
        onDispose {
            // Saving firstVisibleItemIndex is what lets rememberLazyListState above restore the
            // position on the next entry.
            activity.viewModel.setListIndex(listState.firstVisibleItemIndex)
            activity.viewModel.setSearchText(search.value)
        }
    }
    // Both jobs below are launched in the IO scope, not in the effect's own scope, so they run to
    // completion even if the screen leaves first.
    LaunchedEffect(Unit) {
        scope.launch {
            // Sets the switch from whether CuttingService is actually running, so it stays correct
            // if the service was stopped or started elsewhere.
            floatWindowOn.value = CuttingServiceCheck.isRunning(activity)
        }
        scope.launch {
            // 加载：加载服务端数据
            isRefresh = true
            // A server load is tried only when a token is stored; with an empty token, link() is
            // skipped and isRefresh goes true and then straight back to false.
            val needRefresh: Boolean = UserStore(activity).getToken().isNotEmpty()
            if (needRefresh) {
                Api(activity).link()
            }
            isRefresh = false
        }
    }
    // The Scaffold supplies PaddingValues to the content so the list is not drawn under the top
    // bar.
    Scaffold(
        modifier = Modifier
            .fillMaxSize(),

        // 底部新建灵感按钮
        floatingActionButton = {
            if (activity.viewModel.getPageIndex().value == 0) {
                // Shown only while the page index is 0. The click hides the soft keyboard before
                // opening NewStickyActivity, and indication = null removes the press ripple.
                Surface(
                    modifier = Modifier
                        .size(54.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {
                                val imm =
                                    activity.application.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                                imm?.hideSoftInputFromWindow(
                                    activity.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
                                )
                                activity.startActivity(
                                    Intent(activity, NewStickyActivity::class.java)
                                )
                            }
                        ),
                    shape = CircleShape,
                    color = Color(0xFF8193E0)
                ) {
                    Spacer(modifier = Modifier.width(1.dp))
                    // A 44dp icon inside the 54dp circle leaves a 5dp ring of the surface colour
                    // on each side.
                    Icon(
                        Icons.Filled.Add,
                        contentDescription = "Edit",
                        tint = Color(red = 0x45, green = 0x45, blue = 0x45, alpha = 0xFF),
                        modifier = Modifier.size(44.dp),
                    )
                }
            }
        },
        // 顶部栏
        topBar = {
            if (selectMode.value == 1) {
                // 选择模式顶部栏
                TopAppBar(
                    backgroundColor = MaterialTheme.colors.background,
                    elevation = 0.dp
                ) {
                    // Both rows fill the whole box and are stacked, so start-aligned and
                    // end-aligned content share one line without a weighted layout.
                    Box(modifier = Modifier.fillMaxSize()) {
                        Row(
                            modifier = Modifier.fillMaxSize(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Spacer(modifier = Modifier.width(20.dp))
                            // Built as prefix, space, count, space, suffix; with three ids
                            // selected it reads "<prefix> 3 <suffix>".
                            Text(
                                text = activity.getString(R.string.select_count_prefix) + " " +
                                        activity.viewModel.getSelectedIds().size + " " +
                                        activity.getString(R.string.select_count_suffix)
                            )
                        }
                        Row(
                            modifier = Modifier.fillMaxSize(),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = activity.getString(R.string.cancel),
                                modifier = Modifier.clickable {
                                    // Leaves selection through the view model; the bar swaps back
                                    // once selectMode's value is no longer 1.
                                    activity.viewModel.cancelSelection()
                                },
                                color = Color.Gray,
                                fontSize = 15.sp
                            )
                            Spacer(modifier = Modifier.width(20.dp))
                            Text(
                                text = activity.getString(R.string.select_all),
                                modifier = Modifier.clickable {
                                    // Adds only ids in the list now shown, which is the search
                                    // result when a query is active. With {2} selected and ids 1,
                                    // 2, 3 shown, 1 and 3 are added, and the contains check keeps
                                    // 2 from being added twice.
                                    for (sticky in stickies.value) {
                                        if (!activity.viewModel.getSelectedIds().contains(sticky.sticky_id)) {
                                            activity.viewModel.getSelectedIds().add(sticky.sticky_id)
                                        }
                                    }
                                },
                                fontSize = 15.sp
                            )
                            Spacer(modifier = Modifier.width(20.dp))
                        }
                    }
                }
            } else {
                // 正常顶部栏
                TopAppBar(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(90.dp),
                    backgroundColor = MaterialTheme.colors.background,
                    elevation = 0.dp
                ) {
                    // The 90dp bar is split into a 45dp row for the switch and menu, a 5dp gap and
                    // the search input.
                    Column(modifier = Modifier.fillMaxSize()) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(45.dp)
                        ) {
                            // As in the selection bar, two full-size rows are stacked so the
                            // switch sits at the start and the menu button at the end.
                            BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
                                Row(
                                    modifier = Modifier.fillMaxSize(),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Spacer(modifier = Modifier.width(20.dp))
                                    Text(text = "\u60ac\u6d6e\u7a97", fontSize = 20.sp)
                                    Spacer(modifier = Modifier.width(10.dp))
                                    // The flag is set before the service call, so the switch moves
                                    // at once. Checking starts CuttingService as a foreground
                                    // service and unchecking stops it, both from the IO coroutine.
                                    Switch(
                                        checked = floatWindowOn.value,
                                        onCheckedChange = { checked ->
                                            scope.launch {
                                                floatWindowOn.value = checked
                                                if (checked) {
                                                    activity.startForegroundService(
                                                        Intent(activity, CuttingService::class.java)
                                                    )
                                                } else {
                                                    activity.stopService(
                                                        Intent(activity, CuttingService::class.java)
                                                    )
                                                }
                                            }
                                        }
                                    )
                                }
                                Row(
                                    modifier = Modifier.fillMaxSize(),
                                    horizontalArrangement = Arrangement.End,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // The menu's open state is local to this composition and
                                    // starts closed.
                                    var expanded by remember { mutableStateOf(false) }
                                    IconButton(onClick = { expanded = true }) {
                                        Icon(
                                            painter = painterResource(id = R.drawable.ic_menu_more),
                                            contentDescription = null,
                                            modifier = Modifier.size(25.dp),
                                            tint = MaterialTheme.colors.onBackground
                                        )
                                        // Declared inside the IconButton so the menu is anchored
                                        // to it; a dismiss request, such as a tap outside, closes
                                        // it.
                                        DropdownMenu(
                                            expanded = expanded,
                                            onDismissRequest = { expanded = false },
                                            modifier = Modifier
                                                .width(150.dp)
                                                .background(color = MaterialTheme.colors.surface)
                                        ) {
                                            // Does the same as the floating button: hides the
                                            // keyboard and then opens NewStickyActivity.
                                            DropdownMenuItem(
                                                onClick = {
                                                    val imm =
                                                        activity.application.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                                                    imm?.hideSoftInputFromWindow(
                                                        activity.currentFocus?.windowToken,
                                                        InputMethodManager.HIDE_NOT_ALWAYS
                                                    )
                                                    activity.startActivity(
                                                        Intent(activity, NewStickyActivity::class.java)
                                                    )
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
                                                // In dark theme a fixed light grey is used;
                                                // otherwise the theme's onBackground colour is used.
                                                Text(
                                                    text = activity.getString(R.string.new_a_sticky),
                                                    color = if (isSystemInDarkTheme()) Color(0xFFE6E6E6) else MaterialTheme.colors.onBackground,
                                                    fontSize = 16.sp,
                                                    fontWeight = FontWeight(600)
                                                )
                                            }
                                            // A thin inset divider separates this item from the
                                            // next; the items' top and bottom padding leave 4dp on
                                            // each side of it.
                                            Divider(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .padding(horizontal = 10.dp, vertical = 0.dp),
                                                thickness = 0.5.dp
                                            )
                                            // Hides the keyboard and then asks the view model to
                                            // enter select mode, which the top bar reads through
                                            // selectMode.
                                            DropdownMenuItem(
                                                onClick = {
                                                    val imm =
                                                        activity.application.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                                                    imm?.hideSoftInputFromWindow(
                                                        activity.currentFocus?.windowToken,
                                                        InputMethodManager.HIDE_NOT_ALWAYS
                                                    )
                                                    activity.viewModel.enterSelectMode()
                                                },
                                                modifier = Modifier
                                                    .padding(start = 0.dp, top = 4.dp, end = 0.dp, bottom = 4.dp)
                                                    .height(44.dp)
                                            ) {
                                                Icon(
                                                    painter = painterResource(id = R.drawable.ic_menu_select_more),
                                                    contentDescription = null,
                                                    modifier = Modifier.size(19.dp),
                                                    tint = MaterialTheme.colors.onBackground
                                                )
                                                Spacer(modifier = Modifier.width(5.dp))
                                                Text(
                                                    text = activity.getString(R.string.select_more),
                                                    color = if (isSystemInDarkTheme()) Color(0xFFE6E6E6) else MaterialTheme.colors.onBackground,
                                                    fontSize = 16.sp,
                                                    fontWeight = FontWeight(600)
                                                )
                                            }
                                            Divider(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .padding(horizontal = 10.dp, vertical = 0.dp),
                                                thickness = 0.5.dp
                                            )
                                            // Hides the keyboard and then opens
                                            // CollectionMethodActivity.
                                            DropdownMenuItem(
                                                onClick = {
                                                    val imm =
                                                        activity.application.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                                                    imm?.hideSoftInputFromWindow(
                                                        activity.currentFocus?.windowToken,
                                                        InputMethodManager.HIDE_NOT_ALWAYS
                                                    )
                                                    activity.startActivity(
                                                        Intent(activity, CollectionMethodActivity::class.java)
                                                    )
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
                                                Text(
                                                    text = activity.getString(R.string.collect_title),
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
                        Spacer(modifier = Modifier.size(5.dp))
                        // Gets the same search state object, so typing here changes search.value
                        // and makes Idea pick a new DAO flow.
                        SearchInput(search, activity.getString(R.string.search_sticky))
                    }
                }
            }
        },
        content = { p: PaddingValues ->
            Box(
                modifier = Modifier
                    .pullRefresh(
                        state = pullRefreshState,
                        enabled = pageIndex.value == 0
                    )
            ) {
                // An empty list, including the initial value before the first emission, shows a
                // single centred line saying no content was found instead of the LazyColumn.
                if (stickies.value.isEmpty()) {
                    BoxWithConstraints(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(color = MaterialTheme.colors.background),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "没有找到内容",
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = true,
                            maxLines = 1,
                        )
                    }
                } else {
                    // The list gets the Scaffold padding so it starts below the top bar, and a 5dp
                    // spacer item comes before the first sticky.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(p)
                            .background(color = MaterialTheme.colors.background),
                        state = listState,
                        content = {
                            item {
                                Spacer(modifier = Modifier.height(5.dp))
                            }
                            items(stickies.value, key = { s: Sticky -> s.sticky_id }) { entity: Sticky ->
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .animateItemPlacement()
                                ) {
                                    // Items are keyed by sticky_id so animateItemPlacement can
                                    // animate moves when the flow re-emits. Keys must be unique,
                                    // so two stickies with the same id make LazyColumn throw.
                                    StickyItemView(sticky = entity)
                                }
                            }
                        }
                    )
                }
                // Placed after the content in the Box so it is drawn on top, at the top centre,
                // and it follows the shared isRefresh flag; scale = false keeps its size fixed
                // while it is pulled.
                PullRefreshIndicator(
                    refreshing = isRefresh,
                    state = pullRefreshState,
                    modifier = Modifier
                        .align(Alignment.TopCenter),
                    backgroundColor = Color.White,
                    contentColor = Color.Black,
                    scale = false
                )
            }
        }
    )
}
