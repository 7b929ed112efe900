package com.mt.copyidea

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

// More of the host's moves (issue 4): the clock jumping ahead, a finger dragging, the status bar.

/** Time passes: the clock jumps [minutes] ahead and what came due meanwhile runs (timers, WorkManager's delays). */
fun Host.later(minutes: Long) {
    // For WorkManager's clock; the next line moves the system clock by the same amount.
    clockOffset += Duration.ofMinutes(minutes).toMillis()
    ShadowSystemClock.advanceBy(Duration.ofMinutes(minutes))
    // Runs the posts that came due before settle() draws frames.
    shadowOf(Looper.getMainLooper()).idle()
    settle()
}

/** A finger drags across the top window from (x1, y1) to (x2, y2), given as fractions of its size. */
fun Host.drag(x1: Float, y1: Float, x2: Float, y2: Float, steps: Int = 20) {
    // The last shown window in add order; throws if none shows.
    val view = windows().last()
    val w = view.width.toFloat()
    val h = view.height.toFloat()
    // Every event of one gesture carries the same down time.
    val down = SystemClock.uptimeMillis()
    fun send(action: Int, x: Float, y: Float) {
        val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x * w, y * h, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }
    send(MotionEvent.ACTION_DOWN, x1, y1)
    // With 20 steps from x 0.2 to 0.8, each move goes 0.03 of the width.
    for (i in 1..steps) send(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps)
    send(MotionEvent.ACTION_UP, x2, y2)
    settle()
}

/** The notifications the app shows in the status bar, as "title: text". */
fun Host.notifications(): List<String> =
    shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.map {
        "${it.extras.getCharSequence(Notification.EXTRA_TITLE)}: ${it.extras.getCharSequence(Notification.EXTRA_TEXT)}"
    }
