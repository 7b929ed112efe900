// Part of the EasyFloat stand-in (see EasyFloat.kt).
package com.lzf.easyfloat.anim

import android.view.View

/** The default animator: the float fades in when it appears. */
class DefaultAnimator {
    fun enter(view: View) {
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(300).start()
    }
}
