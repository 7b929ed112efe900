/*
 * Emits a gray sticky-note icon at 25 dp, followed by SelectModeInfo, which receives the
 * select-mode flag, the activity's selectModeData() result and the stickies list. Both children
 * are emitted without a layout of their own, so the layout of whatever composable invokes this
 * decides how they are arranged.
 */
package com.mt.copyidea.view.activity.feature

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.mt.copyidea.R
import com.mt.copyidea.data.room.entity.Sticky
import unnamed.SelectModeInfo

class StickyListContent(
    private val isSelectMode: MutableState<Boolean>,
    private val activity: TagContentActivity,
    private val stickies: State<List<Sticky>>
)
    :@Composable ()->Unit{
    @Composable
    override fun invoke() {
        Icon(
            painter = painterResource(id = R.drawable.ic_sticky_note_gray),
            tint = MaterialTheme.colors.onSurface,
            modifier = Modifier.size(25.dp),
            contentDescription = null
        )

        // selectModeData() is called again on every recomposition, so SelectModeInfo always
        // receives a fresh result from the activity.
        SelectModeInfo(isSelectMode, activity.selectModeData(), stickies)
    }
}
