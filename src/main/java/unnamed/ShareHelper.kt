/*
 * Builds a plain-text send intent that carries the share text. It wraps the intent in a chooser
 * titled with the share string and starts it from the given activity.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import com.mt.copyidea.R

/** Shares the app itself through the system's share sheet. */
class ShareHelper(private val activity: Activity) {
    fun share() {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text))
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share)))
    }
}
