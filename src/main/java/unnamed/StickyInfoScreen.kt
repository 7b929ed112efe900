/*
 * Assembles the sticky detail screen from two nested sheets, all keyed by one sticky id: a modal
 * tag-input sheet wraps a scaffold whose header, body and peeking bottom sheet are other
 * composables. The modal sheet state, the scaffold state and one FocusRequester are created here
 * and passed down. This lets the body and the related-stickies sheet open the tag sheet and focus
 * its input.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The detail screen of one sticky: the header and its menu, the tags and the ruled text, the
 * related stickies in a bottom sheet, and the tag input in a sheet over all of it.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun StickyInfoScreen(stickyId: Long) {
    val folderStatus = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    val sheetStatus = rememberBottomSheetScaffoldState()
    val tagFocusRequest = remember { FocusRequester() }
    // The modal layout is the outer one, so its sheet and scrim also cover the scaffold's own
    // bottom sheet.
    ModalBottomSheetLayout(
        sheetState = folderStatus,
        sheetContent = { MoreTagInputField(folderStatus, stickyId, tagFocusRequest) },
        scrimColor = Color.Black.copy(alpha = 0.32f)
    ) {
        // Keeps 70dp of the related-stickies sheet showing while it is collapsed. The body column
        // applies the scaffold's padding and scrolls on its own.
        BottomSheetScaffold(
            sheetContent = { Relate(folderStatus, sheetStatus, stickyId, tagFocusRequest) },
            scaffoldState = sheetStatus,
            topBar = { Header(stickyId) },
            sheetPeekHeight = 70.dp,
            sheetBackgroundColor = MaterialTheme.colors.secondaryVariant,
            backgroundColor = MaterialTheme.colors.background
        ) { padding ->
            Column(Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState())) {
                StickyContent(folderStatus, sheetStatus, stickyId, tagFocusRequest)
            }
        }
    }
}
