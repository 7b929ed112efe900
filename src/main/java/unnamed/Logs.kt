package unnamed

import android.util.Log

/** The app's loggers: one tag each, written to the system log. */
object LogUtil {
    fun d(msg: String) = Log.d("IdeaModel", msg)
}

object AppLog {
    fun log(msg: String) = Log.i("Api", msg)
    /**
     * A null message falls back to toString, which names the exception class.
     */
    fun error(e: Throwable) = Log.e("Api", e.message ?: e.toString(), e)
}

object DebugLog {
    fun log(msg: String) = Log.d("OpenApi", msg)
}

object ExceptionLogger {
    fun log(e: Throwable) = Log.e("Exception", e.message ?: e.toString(), e)
}
