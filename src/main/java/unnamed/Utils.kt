package unnamed

import android.content.Context
import android.provider.Settings

/**
 * Settings.canDrawOverlays exists from API 23 on.
 */
object Utils {
    /** Whether the app may draw over other apps (the floating window needs it). */
    fun checkFloatPermission(context: Context): Boolean = Settings.canDrawOverlays(context)
}
