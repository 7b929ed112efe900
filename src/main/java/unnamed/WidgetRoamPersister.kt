/*
 * Picks one of three ids by slot number and stores it as widget_id in the private widget_roam
 * preferences. It then broadcasts a refresh action restricted to this app's package.
 */
package unnamed

import android.content.Context
import android.content.Intent

object WidgetRoamPersister : (Context, Int, Long, Long, Long) -> Unit {
    override fun invoke(
        context: Context,
        id: Int,
        id1: Long,
        id2: Long,
        id3: Long
    ) {
        saveWidgetId(context, id, id1, id2, id3)
    }

    fun saveWidgetId(
        context: Context,
        id: Int,
        id1: Long,
        id2: Long,
        id3: Long
    ) {
        // Slots 1 to 3 select id1 to id3, and any other slot stores 0. For example, id=4 writes
        // 0L.
        val widgetId = when (id) {
            1 -> id1
            2 -> id2
            3 -> id3
            else -> 0L
        }
        val sp = context.getSharedPreferences("widget_roam", Context.MODE_PRIVATE)
        val edited = sp.edit()
        edited.putLong("widget_id", widgetId)
        // apply updates the in-memory preferences at once but writes to disk asynchronously. A
        // receiver reading preferences in the same process sees the new value.
        edited.apply()
        // 刷新小部件
        context.sendBroadcast(
            Intent("com.mt.copyidea.ACTION_REFRESH").apply {
                setPackage(context.packageName)
            }
        )
    }
}
