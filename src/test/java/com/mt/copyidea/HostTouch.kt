package com.mt.copyidea

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.google.gson.Gson
import com.mt.copyidea.data.bean.api.SyncV2
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.UserPrefs

/*
 * More of the host's moves (issue 7): a finger on the screen where the app reads raw touches
 * instead of semantics actions (long press, swipe), another device of the same user, and the
 * home-screen widget's stored sticky.
 */

private fun SemanticsNode.shows(text: String) =
    config.getOrNull(SemanticsProperties.Text).orEmpty().any { text in it.text } ||
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().any { text in it }

private fun touch(host: Host, text: String, hold: Long, dx: Float) {
    // Unmerged semantics find the node that holds the text itself, with its own bounds.
    val (root, node) = host.windows().flatMap { host.composeRoots(it) }.firstNotNullOfOrNull { r ->
        r.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).firstOrNull { it.shows(text) }?.let { r to it }
    } ?: error("nothing shows: $text\n" + host.screen().joinToString("\n"))
    // Root coordinates, because the events go to the root view.
    val c = node.boundsInRoot.center
    val down = SystemClock.uptimeMillis()
    fun send(action: Int, x: Float) {
        // Only x moves; y stays on the node's centre.
        val e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, c.y, 0)
        root.view.dispatchTouchEvent(e)
        e.recycle()
    }
    // The app times the touch by the main looper's clock, and Compose by the real one: move both
    // on by at least [ms].
    fun frames(ms: Long) {
        // settle(0) makes one pass, moving the looper 16 ms. ms/16 passes move the looper about
        // ms, then settle(ms) lets the same real time pass. frames(32) is 2 passes, then
        // settle(32).
        repeat((ms / 16).toInt()) { host.settle(0) }
        host.settle(ms)
    }
    send(MotionEvent.ACTION_DOWN, c.x)
    // Ten moves of dx/10, each after 32 ms. A 600 px swipe moves 60 px per step over about 320 ms.
    if (dx != 0f) for (step in 1..10) {
        frames(32)
        send(MotionEvent.ACTION_MOVE, c.x + dx * step / 10)
    }
    // 800 ms for press, 100 ms for swipe.
    frames(hold)
    send(MotionEvent.ACTION_UP, c.x + dx)
    // Lets what the release starts run before the screen is read.
    frames(600)
    host.settle()
}

/** A finger held on what shows [text] (for screens that read the raw touch). */
fun Host.press(text: String) = touch(this, text, 800, 0f)

/** A finger drawn sideways across what shows [text]: to the end (right) or to the start (left). */
fun Host.swipe(text: String, toEnd: Boolean) = touch(this, text, 100, if (toEnd) 600f else -600f)

/** Another device of the signed-in user sends [sync] to the backend. */
fun Host.otherDevice(sync: SyncV2) {
    // Authenticates as the app's signed-in user through the token header.
    val request = Request.Builder().url(backend.baseUrl() + "/api/sync/v2")
        .post(Gson().toJson(sync).toRequestBody("application/json".toMediaType()))
        .addHeader("token", UserPrefs(app).getToken()).build()
    // Throws with the status code on any non-2xx reply.
    OkHttpClient().newCall(request).execute().use { check(it.isSuccessful) { "sync refused: ${it.code}" } }
}

/** Another device puts a tag named [name] on new stickies with [texts]; returns the tag's id. */
fun Host.remoteTag(name: String, texts: List<String>): Long {
    // The folder id and the base of the sticky ids. With fid 1000, two texts get ids 1001 and
    // 1002.
    val fid = System.currentTimeMillis()
    val sync = SyncV2()
    sync.folders.add(SyncV2.Folder(fid, fid, name))
    texts.forEachIndexed { i, text ->
        val sid = fid + 1 + i
        sync.stickies.add(SyncV2.Sticky(sid, sid, text))
        sync.tags.add(SyncV2.Tag(sid, fid, sid))
    }
    otherDevice(sync)
    return fid
}

/** The home-screen widget stores the sticky it shows (as WidgetRoamPersister does). */
fun Host.widgetStores(stickyId: Long) {
    // apply() writes in the background; reads through these preferences see the value at once.
    app.getSharedPreferences("widget_roam", Context.MODE_PRIVATE).edit().putLong("widget_id", stickyId).apply()
}
