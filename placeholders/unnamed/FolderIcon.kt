package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Placeholder: issue 6 delivers FolderIcon (SearchIdeaCard's folder row).
@Composable
fun FolderIcon(modifier: Modifier) {
}
