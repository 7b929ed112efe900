package com.mt.copyidea.view.activity.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.mt.copyidea.R
import com.mt.copyidea.data.bean.view.NavigationItem
import kotlinx.coroutines.launch
import unnamed.BottomNavigationItemNoRipple
import unnamed.BottomNavigationNoRipple
import unnamed.IdeaScreen
import unnamed.Profile
import unnamed.RoamLoop
import unnamed.Tag

class MainActivity : BaseActivity() {

  @Composable
  private fun Content(tabIndex: MutableState<Int>, mode: MutableState<Int>, selection: Selection) {
    // Collected as state so the roam tab swaps between RoamLoop and the add prompt when the list
    // becomes empty or non-empty.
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

        // Any index outside 0 to 3 leaves the page area blank.
        when (tabIndex.value) {
          0 -> IdeaScreen()
          1 -> Tag()
          2 -> {
            // The roam page needs at least one sticky; with an empty list an add prompt fills the
            // page instead, centred on the theme background.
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
        // The system bars take the primary colour so they match the delete bar below, with icons
        // dark only in a light theme.
        val systemUiController = rememberSystemUiController()
        systemUiController.setSystemBarsColor(
          color = MaterialTheme.colors.primary,
          darkIcons = MaterialTheme.colors.isLight
        )

        // Bottom arrangement over the full height places the bar under the page Column, which
        // stops 56dp short of the bottom.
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
                // Only reached once items can be selected; otherwise the tap sets viewModel.mode
                // to 1 instead of deleting anything.
                deleteStickiesFromActivity()
              } else {
                viewModel.mode.value = 1
              }
            }
          )

          // The single delete item is always marked selected, so it keeps its active look.
          BottomNavigationNoRipple(
            backgroundColor = MaterialTheme.colors.primary
          ) {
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
        // In normal mode the system bars go back to the background colour to match the tab bar.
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
            items.forEachIndexed { index, item ->
              BottomNavigationItemNoRipple(
                selected = tabIndex.value == index,
                onClick = {
                  launch {
                    tabIndex.value = index
                  }
                },
                icon = {
                  Column {
                    // The active tab shows its name in body1 at full opacity; inactive tabs use
                    // body2 at 30% alpha. The icon resources in each item are not drawn here.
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
}
