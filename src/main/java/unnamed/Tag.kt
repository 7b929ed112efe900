/*
 * Shows a list of folders with a search field and an add button, and keeps scroll position and
 * keyword in MainActivity's view model across visits. Tag picks the folder flow from the folder
 * DAO: all folders when the keyword is empty, a search otherwise. It feeds that flow into a
 * Scaffold whose top bar holds the title, the add-folder dialog trigger and the search field bound
 * to the same keyword state. Each row, built by TagItem, loads its own first related sticky to
 * show as a subtitle, and a click opens TagContentActivity with the folder id.
 */
package unnamed

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.R
import com.mt.copyidea.data.room.AppDatabase
import com.mt.copyidea.data.room.entity.Folder
import com.mt.copyidea.data.room.entity.Relation
import com.mt.copyidea.data.room.entity.Sticky
import com.mt.copyidea.view.activity.common.MainActivity
import com.mt.copyidea.view.activity.feature.TagContentActivity

@Composable
fun Tag(){
    // The cast needs the composition to be hosted by MainActivity; any other context type makes
    // the cast throw at runtime.
    val activity = LocalContext.current as MainActivity
    val database = IdeaApplication.getInstance().model.getDatabase()
    // The keyword starts from the value saved in the view model; edits stay local until onDispose
    // writes them back.
    val searchText = remember { mutableStateOf(activity.viewModel.keyword) }
    var folders: State<List<Folder>>
    // 搜索关键字
    if( searchText.value == "" ){
        // An empty keyword lists every folder; the empty list remembered here is what shows until
        // the flow first emits.
        folders = database.folderDao().getAll().collectAsState(remember { emptyList() })
    }else{
        // When the keyword changes, this branch collects a new search flow, so the list follows
        // the search text as it is typed.
        folders = database.folderDao().search(searchText.value).collectAsState(remember { emptyList() })
    }
    // Restores the first visible row saved by onDispose below, so returning to the screen keeps
    // the scroll position.
    val lazyListState = rememberLazyListState(activity.viewModel.tagListIndex)

    // Keyed on Unit, so the effect starts once per entry into composition; onDispose runs when the
    // screen leaves and stores the final index and keyword.
    DisposableEffect(Unit){
        onDispose {
            activity.viewModel.tagListIndex = lazyListState.firstVisibleItemIndex
            activity.viewModel.keyword = searchText.value
        }
    }
    Scaffold(topBar = {
                          SearchTopBarContent(searchText,activity)
    }){
        FolderListContent(doFolders = folders, lazyListState = lazyListState, paddingValues = it)
    }

}

@Composable
private fun SearchTopBarContent(searchText: MutableState<String>,activity: MainActivity){
                // Fixed 90dp bar: a 45dp title box, a 5dp spacer, and the search field in the
                // remaining space.
                TopAppBar(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(90.dp),
                backgroundColor = MaterialTheme.colors.background,
                elevation = 0.dp
                ) {
                    Column(
                        Modifier
                            .fillMaxSize()
                    ) {

                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(45.dp)
                        ) {
                            // topBarBox emits two full-size Rows into this box, so they overlap:
                            // the title is pinned to the start and the add button to the end.
                            BoxWithConstraints(Modifier.fillMaxSize()) {
                                topBarBox(activity)
                            }

                        }
                        Spacer(modifier = Modifier.size(5.dp))
                        // ==========搜索框===========
                        SearchCompose(
                            text = searchText,
                            activity.getString(R.string.search_tag)
                        )
                    }
                }
}


@Composable
private fun topBarBox(activity: MainActivity){
    Row(
        modifier = Modifier
            .fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(20.dp))
        Text(
            text = activity.getString(R.string.title_tag),
            fontSize = 20.sp,
        )
    }
    Row(
        modifier = Modifier
            .fillMaxSize(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The dialog is composed only while this is true; the button sets it, and the dialog gets
        // the state object itself rather than a callback.
        var showCreateDialog = remember {
            mutableStateOf(false)
        }
        if ( showCreateDialog.value ) {
            FolderCreateDialog(
                show = showCreateDialog
            )
        }
        IconButton(onClick = { showCreateDialog.value = true }) {
            Icon(
                Icons.Default.Add,
                modifier = Modifier
                    .size(40.dp)
                    .padding(8.dp),
                contentDescription = "Folder",
                tint = MaterialTheme.colors.primary
            )
        }

    }
}

@Composable
private fun FolderListContent(doFolders: State<List<Folder>>, lazyListState: LazyListState, paddingValues: PaddingValues) {
    LazyColumn(
        Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .background(MaterialTheme.colors.background),
        state = lazyListState
    ) {

        // Keying by folder_id ties each row to its folder when the list is filtered or reordered;
        // LazyColumn throws if two folders share an id.
        items(doFolders.value, key = { t -> t.folder_id }) { folder ->
            Box {
                TagItem(folder.name, folder.folder_id)
                // Drawn inside the same Box after TagItem, so the divider sits on top of the row
                // at its top edge rather than below it.
                Divider(
                    Modifier
                        .height(1.dp)
                        .fillMaxWidth(),
                    color = Color(0x118C8C8C),
                    thickness = 0.1.dp
                )
            }
        }
    }

}


@Composable
fun TagItem(title: String, fid: Long) {
    val db: AppDatabase = IdeaApplication.getInstance().model.getDatabase()
    val ctx = LocalContext.current
    // Relations linking this folder to stickies; it stays empty until the DAO emits.
    val relationList = db.relationDao().getSticky(fid).collectAsState(remember { emptyList<Relation>() })

    // With no relation, sticky id 0 is queried; otherwise the sticky of the first relation is
    // used. If the relation list later changes between empty and non-empty, the other branch's
    // flow is collected instead.
    val currentSticky: State<Sticky?> = if (relationList.value.isEmpty())
                db.stickyDao().getSticky(0).collectAsState(remember { null })
            else db.stickyDao().getSticky(relationList.value[0].sticky_id).collectAsState(remember { null })


    Surface(
        Modifier
            .fillMaxWidth()
            .height(70.dp)
            .clickable {
                // The folder id goes in as a Long extra under the key "fid", so the receiving
                // activity must read it with that key and type.
                val intent: Intent = Intent(ctx, TagContentActivity::class.java)
                intent.putExtra("fid", fid)
                ctx.startActivity(intent)
            },
        color = MaterialTheme.colors.background
    )
    {
        Row(
            Modifier
                .fillMaxSize()
                .padding(
                    start = 19.dp,
                    top = 0.dp,
                    end = 19.dp,
                    bottom = 0.dp
                ),
            Arrangement.Start,
            Alignment.CenterVertically
        ) {

            Icon(
                painterResource(R.drawable.baseline_bookmark_24),
                modifier = Modifier
                    .size(20.dp),
                contentDescription = null,
                tint = Color(0xFF8C8C8C))
            Spacer(Modifier.width(10.dp))
            Column(
                Modifier
                    .fillMaxSize(),
                Arrangement.Center,
                Alignment.Start
            ) {
                // The row is a fixed 70dp high, so the title is clipped to one line with an
                // ellipsis rather than pushing the subtitle out.
                Text(
                    text = title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.subtitle1)
                // The subtitle appears only once a sticky has loaded and its content is non-empty;
                // a null or blank sticky leaves just the title, centred vertically.
                if (currentSticky.value != null && currentSticky.value!!.content != "") {
                    Spacer(Modifier.size(6.dp))
                    Text(
                        text = currentSticky.value!!.content,
                        color = Color(0xFF8C8C8C),
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1)
                }
            }

        }
    }
}
