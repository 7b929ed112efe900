package unnamed

import android.app.ActivityManager
import android.content.Context
import com.mt.copyidea.service.CuttingService

/** Tells the Idea tab whether the floating window is on: whether CuttingService is running. */
object CuttingServiceCheck {
    fun isRunning(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Scans at most 100 running services. The deprecated call still reports this app's own
        // services.
        @Suppress("DEPRECATION")
        return manager.getRunningServices(100).any { it.service.className == CuttingService::class.java.name }
    }
}
