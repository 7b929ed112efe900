/*
 * Creates the viewer's pan and zoom state and starts loading the image; the offset and scale live
 * here so they survive recomposition and are shared by the gesture handler and the drawing layer
 * below.
 */
package com.mt.copyidea.view.activity.feature

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import coil.compose.rememberAsyncImagePainter
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * Content of [ImageViewActivity]: the image on a translucent dark background.
 * A tap anywhere closes the activity.
 */
@Composable
fun ImageContent(url: String, activity: ImageViewActivity) {
    val painter = rememberAsyncImagePainter(url)
    // System bars take the background's translucent colour so they blend with it; the call repeats
    // on each recomposition.
    rememberSystemUiController().setSystemBarsColor(Color(0x65000000))
    val offset = remember { mutableStateOf(Offset.Zero) }
    // Zero offset with scale 1 gives the layer no translation and no scaling, so the image first
    // appears just fitted.
    val scale = remember { mutableStateOf(1f) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = remember(activity) { FinishAction(activity) }
            )
    ) {
        Surface(modifier = Modifier.fillMaxSize(), color = Color(0x65000000)) {
            BoxContent(painter, offset, scale)
        }
    }
}
