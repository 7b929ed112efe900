package unnamed

import android.content.Context
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.data.api.Api
import com.mt.copyidea.data.bean.api.SyncV2
import com.mt.copyidea.data.room.entity.Sticky

/**
 * Deletes a sticky as the app's other delete paths do: it is marked deleted here, so the lists
 * drop it at once, and the mark is synced, so the server and the other devices drop it too.
 * Blocking: call it off the main thread.
 */
fun deleteHuaWeiSticky(context: Context, id: Long) {
    val dao = IdeaApplication.instance.database.stickyDao()
    // The DAO answers null for a sticky already gone
    val sticky: Sticky? = dao.getStickyNow(id)
    if (sticky == null) return
    sticky.is_delete = 1
    // Flagged, not removed, so the lists drop it while the row stays for the sync.
    dao.insertAll(sticky)
    val sync = SyncV2()
    sync.stickies.add(SyncV2.Sticky(sticky.create_at, id, sticky.content, 1, sticky.url))
    // Runs after the local write, so a failing sync leaves the sticky deleted locally.
    Api(context).sync(sync)
}
