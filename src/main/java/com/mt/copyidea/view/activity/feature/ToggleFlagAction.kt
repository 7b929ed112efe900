/*
 * Flips the shared boolean state each time it is invoked, for use as a click callback.
 */
package com.mt.copyidea.view.activity.feature

import androidx.compose.runtime.MutableState

class ToggleFlagAction(val flag:MutableState<Boolean>):()->Unit{
    override fun invoke() {
        flag.value = !flag.value
    }

}
