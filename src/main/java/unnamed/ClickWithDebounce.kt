package unnamed

import android.os.SystemClock
import android.view.View

/** A click listener that ignores a click coming within debounceTime ms of the last one it ran. */
fun View.clickWithDebounce(debounceTime: Long = 600L, action: (View) -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        private var lastClickTime = 0L

        override fun onClick(v: View) {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClickTime < debounceTime) return
            // Only clicks that run the action move the window; ignored clicks within it don't
            // extend it.
            lastClickTime = now
            action(v)
        }
    })
}
