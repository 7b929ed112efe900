package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.mt.copyidea.R

/** Opens the app's QQ group link (R.string.qq_group_url) in whatever handles it: QQ or a browser. */
class QqGroupLauncher(private val activity: Activity) {
    fun launch() {
        // startActivity throws ActivityNotFoundException when no installed app handles the link.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.qq_group_url))))
    }
}
