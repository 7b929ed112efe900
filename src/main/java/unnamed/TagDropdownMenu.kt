/*
 * Shows a 150dp-wide menu of four rows split by thin dividers, opened and closed through the
 * expanded flag. The rows open a new-sticky screen carrying this activity's fid, call the
 * controller's addSticky when the given list is non-empty, set the activity's deleteState, and set
 * its alertState. Each row's click sets expanded to false. The composable assumes it runs inside a
 * TagContentActivity and reads that activity's fields and strings directly. Labels turn a fixed
 * light gray in dark theme, except the last row's label, which is always red.
 */
package unnamed

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mt.copyidea.data.room.entity.Sticky
import com.mt.copyidea.view.activity.feature.NewStickyActivity
import com.mt.copyidea.view.activity.feature.TagContentActivity

@Composable
fun TagDropdownMenu(
    expanded: MutableState<Boolean>,
    controller: DropdownController,
    list: State<List<Sticky>>
) {
    // The as cast throws ClassCastException if the context is any other class, including a
    // ContextWrapper around that activity.
    val activity = LocalContext.current as TagContentActivity
    // Cached at first composition, so clicks keep writing to that same state object even if the
    // activity's field changes.
    val deleteState = remember{ activity.deleteState }
    // The first list state passed in is kept across recompositions
    val stickyList = remember { list }
    // Outside taps or back presses call onDismissRequest, which closes the menu the same way each
    // row's click does.
    DropdownMenu(
        expanded = expanded.value,
        onDismissRequest = { expanded.value = false },
        modifier = Modifier
            .width(150.dp)
            .background(MaterialTheme.colors.surface)){
        // Vertical padding depends on position: the first row pads only below, middle rows on both
        // sides, the last only above, so each divider sits between 4dp gaps and the menu edges get
        // none.
        DropdownMenuItem(
            onClick = {
                activity.startActivity(Intent(activity,NewStickyActivity::class.java).apply {
                    // Copies the fid extra from the intent that opened this activity; when that
                    // extra is absent, the new screen gets 0.
                    this.putExtra("fid",activity.intent.getLongExtra("fid",0)) })
                expanded.value = false
            },
            modifier = Modifier
                .padding(0.dp,0.dp,0.dp,4.dp)
                .height(44.dp)
        ) {
            Icon(
                painter = painterResource(id = R.drawable.icon_add_tag),
                contentDescription = null,
                modifier = Modifier.size(19.dp),
                tint = MaterialTheme.colors.onSurface
            )
            Spacer(modifier = Modifier.width(5.dp))
            Text(
                activity.getString(R.string.new_a_sticky),
                color = if (ThemeDarkness.isDark()) {
                    Color(0xFFE6E6E6)
                } else {
                    MaterialTheme.colors.onSurface
                },
                fontSize = 16.sp,
                fontWeight = FontWeight(600),
            )
        }
        Divider(
            modifier = Modifier.fillMaxWidth().padding(10.dp,0.dp),
            thickness = 0.5.dp)
        // Checks the remembered stickyList, so the emptiness test follows that first State's
        // current value. With an empty list a toast is shown instead of calling addSticky, and the
        // menu closes either way.
        DropdownMenuItem(
            onClick = {
                if (!stickyList.value.isEmpty()){
                    controller.addSticky()
                } else {
                    activity.showToast("暂无便签")
                }
                expanded.value = false
            },
            modifier = Modifier
                .padding(0.dp,4.dp,0.dp,4.dp)
                .height(44.dp)
        ) {
            Icon(
                painter = painterResource(id = R.drawable.icon_sticky),
                contentDescription = null,
                modifier = Modifier.size(19.dp),
                tint = MaterialTheme.colors.onSurface
            )
            Spacer(modifier = Modifier.width(5.dp))
            Text(
                activity.getString(R.string.select_more),
                color = if (ThemeDarkness.isDark()) {
                    Color(0xFFE6E6E6)
                } else {
                    MaterialTheme.colors.onSurface
                },
                fontSize = 16.sp,
                fontWeight = FontWeight(600),
            )
        }
        Divider(
            modifier = Modifier.fillMaxWidth().padding(10.dp,0.dp),
            thickness = 0.5.dp)
        // Closes the menu and then sets deleteState, the activity flag cached above.
        DropdownMenuItem(
            onClick = {
                expanded.value = false
                deleteState.value = true
            },
            modifier = Modifier
                .padding(0.dp,4.dp,0.dp,4.dp)
                .height(44.dp)
        ) {
            Icon(
                painter = painterResource(id = R.drawable.icon_tag_delete),
                contentDescription = null,
                modifier = Modifier.size(19.dp),
                tint = MaterialTheme.colors.onSurface
            )
            Spacer(modifier = Modifier.width(5.dp))
            Text(
                activity.getString(R.string.rename),
                color = if (ThemeDarkness.isDark()) {
                    Color(0xFFE6E6E6)
                } else {
                    MaterialTheme.colors.onSurface
                },
                fontSize = 16.sp,
                fontWeight = FontWeight(600),
            )
        }
        Divider(
            modifier = Modifier.fillMaxWidth().padding(10.dp,0.dp),
            thickness = 0.5.dp)
        // Sets the activity's alertState flag and closes the menu.
        DropdownMenuItem(
            onClick = {
                activity.alertState.value = true
                expanded.value = false
            },
            modifier = Modifier
                .padding(0.dp,4.dp,0.dp,0.dp)
                .height(44.dp)
        ) {
            // Uses DropdownIcon with no tint argument, unlike the other rows, and the label below
            // stays red in both themes.
            DropdownIcon(
                painter = painterResource(id = R.drawable.famale_b),
                contentDescription = null,
                modifier = Modifier.size(19.dp)
            )
            Spacer(modifier = Modifier.width(5.dp))
            Text(
                activity.getString(R.string.delete_tag),
                color = Color(0xFFEF6876),
                fontSize = 16.sp,
                fontWeight = FontWeight(600)
            )
        }
    }
}
