/*
 * Tests Api against the host's backend. A sticky, folder and tag pushed by sync are stored under
 * the user's token. Link then pulls them into a cleared database, along with the user's nickname,
 * and a later sync carrying a deletion mark removes the sticky locally. A stale token makes link
 * clear the saved token and start LoginActivity. The tests run inside runBlocking on
 * Dispatchers.IO, and Room calls wait for their results there.
 */
package com.mt.copyidea.data

import com.mt.copyidea.Host
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.data.api.Api
import com.mt.copyidea.data.bean.api.SyncV2
import com.mt.copyidea.data.room.entity.Sticky
import com.mt.copyidea.signUp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.UserPrefs

@RunWith(RobolectricTestRunner::class)
class ApiTest {
    private val host = Host()
    private val app = host.app

    @After
    fun close() = host.close()

    @Test
    fun stickyPushedBySyncComesBackByLinkIntoAFreshDatabaseAndADeletionMarkRemovesIt() = runBlocking(Dispatchers.IO) {
        val token = host.signUp("13800000001")
        val db = IdeaApplication.instance.database
        // The sticky is inserted locally with the same id as the one pushed below.
        db.stickyDao().insertAll(Sticky(7L, 7L, "pushed", 7L, 0, 0, ""))
        val push = SyncV2()
        push.stickies.add(SyncV2.Sticky(7L, 7L, "pushed"))
        push.folders.add(SyncV2.Folder(8L, 8L, "inbox"))
        // The tag pairs sticky 7 with folder 8, as the link's check of getTagNow(7L, 8L) expects.
        push.tags.add(SyncV2.Tag(7L, 8L, 9L))
        assertTrue(Api(app).sync(push))
        assertEquals("pushed", host.backend.userByToken(token).stickies[7L]!!.content)

        // a fresh app database: no rows, never linked
        db.clearAllTables()
        // Resetting the last-update mark to 0 makes the next link fetch everything, not just
        // changes since a previous link.
        UserPrefs(app).setLastUpdate(0)
        Api(app).link()
        assertEquals("pushed", db.stickyDao().getStickyNow(7L).content)
        assertEquals("inbox", db.folderDao().getFolder("inbox")!!.name)
        assertEquals(8L, db.relationDao().getTagNow(7L, 8L)!!.folder_id)
        assertEquals("用户0001", UserPrefs(app).nickname) // user info, read after the link

        val delete = SyncV2()
        delete.stickies.add(SyncV2.Sticky(7L, 7L, is_delete = 1))
        assertTrue(Api(app).sync(delete)) // its link pulls the deletion mark back
        // The deletion comes back from the backend and removes the row rather than leaving it
        // marked.
        assertNull(db.stickyDao().getStickyNow(7L))
    }

    @Test
    fun staleTokenMakesLinkExpireTheLogin() = runBlocking(Dispatchers.IO) {
        // A token the backend never issued, so the link call is refused.
        UserPrefs(app).setToken("stale")
        Api(app).link()
        assertEquals("", UserPrefs(app).token)
        // The login screen is started from the application context, so it is read as Robolectric's
        // next started activity.
        assertEquals("com.mt.copyidea.view.activity.common.LoginActivity",
            shadowOf(app).nextStartedActivity.component!!.className)
    }
}
