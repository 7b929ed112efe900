package unnamed

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.data.room.AppDatabase

/**
 * State of TagContentActivity: the mode (0 browsing, 1 selecting stickies to remove from the tag),
 * the selected sticky ids, the list position and the remove-confirmation dialog (1 shown).
 */
class TagContentViewModel : ViewModel() {
    /**
     * Taken from the application instance, so the model and the screens share one database.
     */
    val database: AppDatabase = IdeaApplication.instance.database
    val status: MutableState<Int> = mutableStateOf(0)
    // The cards read and set the same mode under these names.
    val selectionMode: State<Int> get() = status
    val selectionState: MutableState<Int> get() = status
    /**
     * A snapshot-state list, so composables reading the selected ids recompose when ids are added
     * or removed.
     */
    val selectedIds: MutableList<Long> = mutableStateListOf()
    val listState = LazyListState()
    /**
     * Read as 1 when the remove dialog is shown, 0 otherwise.
     */
    val confirmState: MutableState<Int> = mutableStateOf(0)

    // A long press on a card starts selecting.
    fun onStickyLongPress() {
        status.value = 1
    }

    /**
     * Keeps the mode as it is; only the ids are dropped.
     */
    fun resetSelection() {
        selectedIds.clear()
    }

    // Leaves the current mode and drops the selection.
    fun reset() {
        status.value = 0
        resetSelection()
    }
}
