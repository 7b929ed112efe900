/*
 * Waits briefly, reads the first item of the primary clip, and stores its text in the caller's
 * state. Non-empty text that differs from the last saved text is passed to the application model
 * with the activity, and the activity is then finished.
 */
package com.mt.copyidea.view.activity.common

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.mt.copyidea.IdeaApplication
import androidx.compose.runtime.MutableState
import unnamed.UserPrefs
import kotlinx.coroutines.delay

// Saves new clipboard text and closes the activity
class ClipboardCheck(private val activity: FloatingCTRLActivity, private val label: MutableState<String>, private val settings: UserPrefs) {
    suspend fun check(){
        // The 200 ms suspension comes before any clipboard access, so the read happens at least
        // that long after the call starts.
        delay(200L)

        val clipboardManager: ClipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData: ClipData? = clipboardManager.primaryClip
        // With no primary clip, nothing is stored and the activity is not finished.
        if (clipData != null) {
            label.value = clipData.getItemAt(0).text?.toString() ?: ""
            // Empty text, or text equal to lastSavedText(), skips the save, but both branches
            // finish the activity.
            if (label.value != "" && label.value != settings.lastSavedText()) {
                val app = IdeaApplication.getInstance()
                app.model.saveCutting(activity, label.value)
                activity.finish()
            }else {
                activity.finish()
            }
        }
    }
}
