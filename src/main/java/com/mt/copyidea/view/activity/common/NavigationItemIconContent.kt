/*
 * Draws a navigation item's icon at 24 dp, tinted white, always using the item's unselected
 * drawable. No selection state is read here, and the white tint replaces the drawable's own
 * colours.
 */
package com.mt.copyidea.view.activity.common

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.mt.copyidea.data.bean.view.NavigationItem

@Composable
internal fun NavigationItemIconContent(item: NavigationItem) {
    Icon(
        painter = painterResource(id = item.unselected),
        contentDescription = null,
        modifier = Modifier.size(24.dp),
        tint = Color.White
    )
}
