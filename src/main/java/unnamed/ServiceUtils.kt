package unnamed

import android.content.Context
import android.content.Intent
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.service.CuttingService

object ServiceUtils {
    /** Logs the user out: forgets the login, stops the floating button and opens the login page. */
    fun logout(context: Context) {
        IdeaApplication.instance.model.loginState().value = 0
        // stopService returns false without error when CuttingService is not running, so logout
        // works either way.
        context.stopService(Intent(context, CuttingService::class.java))
        context.expireLogin()
    }
}
