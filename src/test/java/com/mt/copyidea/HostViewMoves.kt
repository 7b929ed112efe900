package com.mt.copyidea

import android.os.Looper
import android.text.Selection
import android.text.Spannable
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Host moves for view-based screens: the user selects a whole shown text and picks Copy from the
 * text's menu; the user pulls the screen down; the toast the screen shows now; the app's clock
 * moved on; the end of a test.
 */
fun Host.selectAndCopy(label: String) {
    // Only a selectable TextView in any window counts, so a label shown as plain text fails here
    // instead of silently copying nothing.
    val view = windows().flatMap { views(it) }.filterIsInstance<TextView>()
        .firstOrNull { it.isTextSelectable && it.text.contains(label) } ?: error("no selectable text: $label")
    // The cast fails unless the view holds Spannable text. Selecting everything first makes Copy
    // take the whole text.
    Selection.selectAll(view.text as Spannable)
    view.onTextContextMenuItem(android.R.id.copy)
    settle(200)
}

/** A finger drags from a quarter down the top window to three quarters down, then lets go. */
fun Host.pullDown() = drag(0.5f, 0.25f, 0.5f, 0.75f, 10)

fun Host.toast(): String? = ShadowToast.getTextOfLatestToast()

/**
 * Lets [ms] of the app's clock pass at once, so its timers (a splash delay, a banner's pages) fire
 * however busy the machine is, then settles.
 */
fun Host.passTime(ms: Long) {
    // idleFor moves the paused main looper's clock forward by ms and runs everything that falls
    // due in that span.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    settle(200)
}

/**
 * Ends a test as the process would end: the open activities are destroyed (so what they
 * registered with process-wide singletons such as EventBus goes), then the host closes.
 */
fun Host.closeAll() {
    // Newest activity first, as the back stack would unwind. runCatching keeps one failing
    // teardown from stopping the rest.
    stack.reversed().forEach { runCatching { it.pause().stop().destroy() } }
    stack.clear()
    close()
}
