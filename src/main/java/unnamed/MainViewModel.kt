package unnamed

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.data.room.AppDatabase
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

/**
 * The home's state, shared by MainActivity and its tabs: the open tab, the select (edit) mode with
 * its selected stickies and delete dialog, and what each tab keeps while another one is shown.
 */
class MainViewModel : ViewModel() {
    private val database: AppDatabase = IdeaApplication.instance.database

    /** 1 while stickies are being selected for deleting, else 0: the Idea tab's select mode. */
    val mode = mutableStateOf(0)
    private val selectedIds = mutableStateListOf<Long>()
    private val showDeleteDialog = mutableStateOf(0)
    private val pageIndex = mutableStateOf(0)

    // Kept while another tab is shown
    private var searchText = ""
    private var listIndex = 0
    var keyword = ""
    var tagListIndex = 0

    /**
     * Eagerly starts collecting when the ViewModel is created, so tabs read a loaded list; until
     * the first emission it is empty, and collection ends with viewModelScope.
     */
    val stickies = database.stickyDao().getAll().stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    fun getDatabase() = database
    fun getPageIndex() = pageIndex
    /**
     * Edit mode and select mode are the same state object.
     */
    fun getEditMode() = mode
    fun getSelectMode() = mode
    fun getSelectedIds() = selectedIds
    fun getShowDeleteDialog() = showDeleteDialog
    fun getSearchText() = searchText
    fun setSearchText(text: String) { searchText = text }
    fun getListIndex() = listIndex
    fun setListIndex(index: Int) { listIndex = index }

    /**
     * Clearing first drops any selection left from an earlier round.
     */
    fun enterSelectMode() {
        selectedIds.clear()
        mode.value = 1
    }

    fun cancelSelection() {
        selectedIds.clear()
        mode.value = 0
    }

    fun exitEditMode() = cancelSelection()
}
