/*
 * Shows a screen with a back button over a scrolling text field, and passes the typed text to the
 * application model once the activity is finishing. The text lives in the activity field
 * contentState, which both Content and onStop use. fid comes from the launching intent inside a
 * one-shot LaunchedEffect, so it is set before onStop saves. The back button calls finish, which
 * leads to onStop with isFinishing true.
 */
package com.mt.copyidea.view.activity.feature

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.R
import com.mt.copyidea.view.base.BaseActivity
import unnamed.NewLineTextField

class NewStickyActivity : BaseActivity() {
  /**
   * Kept on the activity rather than in composition, so onStop can still read the latest text
   * after the UI is gone.
   */
  val contentState = mutableStateOf("")
  /**
   * Stays 0 until the LaunchedEffect runs, and a missing "fid" extra also leaves it 0.
   */
  var fid = 0L


  /**
   * Left empty, so nothing is drawn above Content.
   */
  @Composable
  override fun Header() {

  }

  @Composable
  override fun Content() {
    // remember returns this same activity-owned state on every recomposition, so this is only a
    // local alias.
    val contentState = remember {
      this.contentState
    }
    // The cast assumes the composition's context is this activity; the back button uses it to call
    // finish.
    val activity = (LocalContext.current as NewStickyActivity)
    // Keyed on Unit, so it runs once each time Content enters composition.
    LaunchedEffect(key1 = Unit, block = {
      fid = intent.getLongExtra("fid", 0L)
    })
    Scaffold(
      Modifier.fillMaxWidth(),
      topBar = {
        TopAppBar(
          backgroundColor = MaterialTheme.colors.surface,
          elevation = 0.dp,
        ) {
          Box(
            modifier = Modifier.fillMaxWidth(),
          ) {
            Row(
              modifier = Modifier.fillMaxWidth(),
              horizontalArrangement = Arrangement.Start,
              verticalAlignment = Alignment.CenterVertically,
            ) {
              // Finishing here makes isFinishing true in onStop, so leaving by this button saves
              // the text.
              IconButton(
                onClick = {
                  activity.finish()
                }
              ) {
                Icon(
                  painterResource(id = R.mipmap.goback),
                  contentDescription = stringResource(R.string.more),
                  tint = MaterialTheme.colors.onSurface,
                )
              }
            }
          }
        }
      },
      backgroundColor = MaterialTheme.colors.surface,
    ) { paddingValues ->
      Column(
        Modifier
          .fillMaxWidth()
          .padding(paddingValues)
          .padding(horizontal = 24.dp, vertical = 0.dp)
          .verticalScroll(rememberScrollState()),
      ) {
        Spacer(
          modifier = Modifier.width(21.dp)
        )
        Box(
          Modifier,
        ) {
          NewLineTextField(contentState)
        }
      }
    }
  }

  /**
   * Saves the text once, when the screen closes; a trip to another screen or app saves nothing,
   * and an empty text is dropped by saveNewSticky.
   */
  override fun onStop() {
    // Save the entered text when the screen is left
    if (isFinishing) (application as IdeaApplication).model.apply {
      // contentState.value is read at stop time, so the last text typed is what gets passed on.
      this.saveNewSticky(contentState.value, 0L, fid)
    }
    super.onStop()
  }
}
