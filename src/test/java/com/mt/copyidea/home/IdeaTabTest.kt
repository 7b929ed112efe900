/*
 * Exercises home's first tab: listing and filtering seeded stickies, pulling to fetch a sticky
 * saved by another device, and long-press selection followed by delete. Each test seeds the
 * database before host.home() so the list has content when it first shows.
 */
package com.mt.copyidea.home

import com.mt.copyidea.Host
import com.mt.copyidea.data.bean.api.SyncV2
import com.mt.copyidea.otherDevice
import com.mt.copyidea.pullDown
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IdeaTabTest {
    private val host = Host()

    @After
    fun close() = host.close()

    @Test
    fun listsAndSearchesStickies() {
        stickies("apple pie", "banana split")
        host.home()
        assertTrue(host.shows("apple pie") && host.shows("banana split"))
        // Field "1" is the search box; "apple" matches only the first seeded sticky.
        host.type("1", "apple")
        assertTrue(host.shows("apple pie"))
        assertFalse(host.shows("banana split"))
    }

    @Test
    fun pullingRefreshesFromTheServer() {
        stickies("on this phone")
        host.home()
        // another device of the same account saves a sticky
        host.otherDevice(SyncV2().apply { stickies.add(SyncV2.Sticky(5L, 5L, "from the web")) })
        // Checked before pulling, so the later assertion proves that the pull, not the server
        // change alone, brought the sticky in.
        assertFalse(host.shows("from the web"))
        host.pullDown()
        host.settle(1000)
        assertTrue(host.shows("from the web"))
    }

    @Test
    fun selectingAndDeletingMarksTheStickyDeletedHereAndOnTheServer() {
        stickies("keep me", "drop me")
        // A separate phone lets the server check below find this user's stickies.
        host.home("13800000002")
        host.settle(1000)
        host.longTap("drop me")
        assertTrue(host.shows("已选择 1 项"))
        host.tap("删除")
        host.tap("OK")
        host.settle(1000)
        assertFalse(host.shows("drop me"))
        assertEquals(listOf("keep me"), localStickies())
        // The server keeps the deleted sticky with is_delete set to 1, while the local table no
        // longer has it.
        assertEquals(1, host.backend.user("13800000002").stickies.values.single { it.content == "drop me" }.is_delete)
        // After the delete, selection mode ends and the selection header is gone.
        assertFalse(host.shows("已选择"))
    }
}
