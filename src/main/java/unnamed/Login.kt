package unnamed

import android.content.Context
import android.content.Intent

/** The server refused the token: forget it and go to the login screen. */
fun Context.expireLogin() {
    UserPrefs(this).setToken("")
    // NEW_TASK lets a non-Activity Context start it; CLEAR_TASK drops every screen behind login.
    startActivity(
        Intent().setClassName(this, "com.mt.copyidea.view.activity.common.LoginActivity")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    )
}
