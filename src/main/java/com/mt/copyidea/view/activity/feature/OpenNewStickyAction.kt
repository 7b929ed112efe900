/*
 * Hides the soft keyboard, then starts NewStickyActivity with the folder id under the extra "fid".
 * If getSystemService yields null, the hide step is skipped. If nothing has focus, a null window
 * token is passed.
 */
package com.mt.copyidea.view.activity.feature

import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import unnamed.ax0
import unnamed.fy3
import unnamed.hk1

class OpenNewStickyAction(
    private val activity: TagContentActivity,
    private val fid: Long
) : hk1<fy3>(0), ax0<fy3> {

    override fun invoke(): fy3 {
        openNewSticky()
        return fy3.a
    }

    private fun openNewSticky() {
        val imm =
            activity.application.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        val intent = Intent(this.activity, NewStickyActivity::class.java)
        // The key "fid" has to match the key that NewStickyActivity reads.
        intent.putExtra("fid", fid)
        activity.startActivity(intent)

    }
}
