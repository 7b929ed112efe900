/*
 * A Compose screen that lets the user edit their display name and save it through the API. Content
 * reads the stored name once into two state values: the text field edits one of them, and the save
 * action compares the two. An unchanged name just closes the activity. A changed name is sent from
 * the activity's mainScope, with the request run on the IO dispatcher, and the activity finishes
 * only when that call returns true. Header is left empty, so the back and save controls live in
 * the Scaffold's own top bar.
 */
package com.mt.copyidea.view.activity.person

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mt.copyidea.R
import com.mt.copyidea.data.api.Api
import com.mt.copyidea.view.base.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppTheme
import unnamed.UserStore

class EditNameActivity : BaseActivity() {

    @Composable
    override fun Header() {
    }

    @Composable
    override fun Content() {

        // Holds whatever the text field currently shows. It starts as an empty string until the
        // launched effect fills it, so the field is blank for the first frames.
        var editedName by remember { mutableStateOf("") }
        // The baseline the save action compares against. Only the launched effect writes it, so
        // typing never changes it.
        var originalName by remember { mutableStateOf("") }

        // Both start from the stored name, so saving an unchanged name only closes the screen.
        LaunchedEffect(Unit) {
            // Keying the effect on Unit makes it run once when Content enters composition, not on
            // every recomposition. Each read builds its own UserStore.
            originalName = UserStore(this@EditNameActivity).getUserName()
            editedName = UserStore(this@EditNameActivity).getUserName()
        }
        Scaffold(modifier = Modifier.fillMaxSize(),
            topBar = {
                TopAppBar(
                    elevation = 0.dp,
                    backgroundColor = AppTheme.colors.mainBackground,
                ) {
                    // Two full-size rows overlap: back icon and title at the start, save action at the end.
                    BoxWithConstraints(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp, vertical = 0.dp)) {
                        Row(
                            modifier = Modifier.fillMaxSize(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            Icon(
                                painter = painterResource(id = R.drawable.back),
                                contentDescription = null,
                                tint = AppTheme.colors.textColorPrimary,
                                modifier = Modifier
                                    .size(17.dp)
                                    .rotate(180f)
                                    .clickable {
                                        // Closes the screen without saving, so any edits in the
                                        // field are dropped.
                                        finish()
                                    }
                            )
                            Spacer(modifier = Modifier.width(7.dp))
                            Text(
                                getString(R.string.edit_name),
                                fontSize = 20.sp,
                                color = AppTheme.colors.textColorPrimary
                            )
                        }
                        Row(
                            modifier = Modifier.fillMaxSize(),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.End
                        ) {
                            Text(
                                getString(R.string.save_name),
                                fontSize = 16.sp,
                                color = Color(0xFF8193E0),
                                modifier = Modifier.clickable {
                                    // This is exact string equality with no trimming. For example,
                                    // a stored "Ann" against an edited "Ann " counts as a change
                                    // and triggers the API call.
                                    if (originalName == editedName) {
                                        finish()
                                    } else {
                                        // withContext moves the blocking changeUserName call onto
                                        // Dispatchers.IO, then resumes in mainScope before calling
                                        // finish. If the call returns false the screen stays open
                                        // and nothing is shown to the user.
                                        this@EditNameActivity.mainScope.launch {
                                            if (
                                                withContext(Dispatchers.IO) { Api(this@EditNameActivity).changeUserName(editedName) }) {
                                                finish()
                                            }

                                        }
                                    }
                                }
                            )
                        }
                    }
                }
            },
            backgroundColor = AppTheme.colors.mainBackground
        ) {
            // padding(it) applies the Scaffold's inner padding, which keeps the field below the
            // top bar instead of under it.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(it)
            ) {
                Spacer(modifier = Modifier.size(10.dp))
                // Every keystroke is written straight into editedName with no trimming or length
                // limit. singleLine keeps the input on one line, so the name cannot contain line
                // breaks typed from the keyboard.
                TextField(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 0.dp),
                    value = editedName,
                    onValueChange = { newName ->
                        editedName = newName
                    },
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = AppTheme.colors.secondaryBackground,
                        cursorColor = Color(0xFF8193E0),
                        focusedIndicatorColor = AppTheme.colors.secondaryBackground,
                        unfocusedIndicatorColor = AppTheme.colors.secondaryBackground
                    ),
                    textStyle = TextStyle(
                        color = Color(0xFF8193E0),
                        fontSize = 16.sp,
                        textAlign = TextAlign.Start,
                        lineHeight = 20.sp,
                    ),
                    singleLine = true
                )
            }
        }


    }


}
