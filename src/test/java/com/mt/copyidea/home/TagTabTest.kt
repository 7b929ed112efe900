/*
 * Drives the tag tab on home. It lists and filters seeded folders and creates a folder through the
 * dialog so that it reaches the server. It also checks that an empty or already-taken name is
 * refused while the dialog stays open.
 */
package com.mt.copyidea.home

import com.mt.copyidea.Host
import com.mt.copyidea.IdeaApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.mt.copyidea.toast

@RunWith(RobolectricTestRunner::class)
class TagTabTest {
    private val host = Host()

    @After
    fun close() = host.close()

    @Test
    fun listsSearchesAndCreatesFolders() {
        folders("work", "home")
        host.home("13800000003")
        host.tap("标签")
        assertTrue(host.shows("work") && host.shows("home"))
        host.type("1", "wo")
        // Field "1" is the search box; "wo" matches only work.
        assertFalse(host.shows("home"))

        host.tap("Folder")
        // Field "2" is the name box of the new-folder dialog.
        host.type("2", "ideas")
        host.tap("确认")
        host.settle(1000)
        // Clearing the search shows every folder again, so the new folder can be found.
        host.type("1", "")
        assertTrue(host.shows("ideas"))
        // Only the new folder reaches the server; the seeded folders exist only locally.
        assertEquals(listOf("ideas"), host.backend.user("13800000003").folders.values.map { it.name })
    }

    @Test
    fun anEmptyNameMakesNoFolderAndATakenOneIsRefused() {
        folders("work")
        host.home()
        host.tap("标签")
        host.tap("Folder")
        host.tap("确认")
        host.settle(1000)
        // The confirm button still showing means the dialog did not close.
        assertTrue(host.shows("确认"))
        // No folder with an empty name was stored locally or sent for the default user.
        assertNull(runBlocking(Dispatchers.IO) { IdeaApplication.instance.database.folderDao().getFolder("") })
        assertTrue(host.backend.user("13800000000").folders.isEmpty())
        host.type("2", "work")
        host.tap("确认")
        host.settle(1000)
        // The toast starts with the taken name, followed by the message text.
        assertEquals("work\u5df2\u5b58\u5728", host.toast())
        assertTrue(host.shows("确认"))
    }
}
