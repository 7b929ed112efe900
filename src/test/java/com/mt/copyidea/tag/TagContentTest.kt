/*
 * Tests a tag's content screen for a user whose tag was filled from another device. setUp signs
 * up, and remoteTag creates the tag Reading with two stickies and returns its fid. The screen is
 * reached either with the fid directly or through home's tag tab. The tests cover search within
 * the tag, removing a sticky on the server before dropping it locally, deleting the whole tag, and
 * Back clearing the selection first.
 */
package com.mt.copyidea.tag

import com.mt.copyidea.Host
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.press
import com.mt.copyidea.remoteTag
import com.mt.copyidea.signUp
import com.mt.copyidea.view.activity.common.MainActivity
import com.mt.copyidea.view.activity.feature.TagContentActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A tag's screen, opened from the home's Tag tab or with its fid, after another device of the user
 * put stickies in it.
 */
@RunWith(RobolectricTestRunner::class)
class TagContentTest {
    private lateinit var host: Host
    private val phone = "13800000007"
    private var fid = 0L
    /**
     * The id of alpha note is taken to be fid + 1; it is valid only after setUp has set fid.
     */
    private val alpha get() = fid + 1

    @Before
    fun setUp() {
        host = Host()
        // Host is created in setUp so that sign-up and seeding happen before each test.
        host.signUp(phone, "secret7")
        fid = host.remoteTag("Reading", listOf("alpha note", "beta note"))
    }

    @After
    fun tearDown() = host.close()

    private fun open(): TagContentActivity {
        val activity = host.start("TagContentActivity", mapOf("fid" to fid)) as TagContentActivity
        host.settle(1500)
        return activity
    }

    /** Home, its Tag tab, then the tag. */
    private fun fromTagTab(): TagContentActivity {
        // has_shown_pro keeps home from redirecting to the Pro offer before the tag tab can be
        // tapped.
        host.app.getSharedPreferences("app_prefs", 0).edit().putBoolean("has_shown_pro", true).commit()
        host.start(MainActivity::class.java)
        host.tap("标签")
        host.tap("Reading")
        host.settle(1000)
        return host.activity as TagContentActivity
    }

    /**
     * The relation row linking alpha to the tag; null once it has been removed locally.
     */
    private fun relation() = runBlocking(Dispatchers.IO) {
        IdeaApplication.instance.database.relationDao().getTagNow(alpha, fid)
    }

    @Test
    fun opensTheTagFromTheTagTabWithItsStickiesAndSearchesWithinIt() {
        fromTagTab()
        // The title counts the tag's stickies: 2 here, 1 after the search.
        assertTrue(host.shows("Reading (2)"))
        assertTrue(host.shows("alpha note") && host.shows("beta note"))
        host.tap("#4") // the search icon, top right (#1, #2 share the cards, #3 is back)
        host.type("1", "beta")
        host.settle(500)
        assertTrue(host.shows("Reading (1)"))
        assertTrue(host.shows("beta note"))
        assertFalse(host.shows("alpha note"))
    }

    @Test
    fun removingAStickyFromTheTagSyncsFirstThenDropsItLocally() {
        open()
        host.press("alpha note")
        host.tap("#3") // the delete icon at the bottom (#1, #2 are the cards' check boxes)
        host.tap("确定")
        host.settle(1500)
        // The server keys a relation as sticky id and fid joined by a colon; fid 10, for example,
        // gives "11:10".
        assertEquals(1, host.backend.user(phone)!!.tags["$alpha:$fid"]!!.is_delete)
        assertNull(relation())
        assertFalse(host.shows("alpha note"))
        assertTrue(host.shows("beta note"))
    }

    @Test
    fun aStickyStaysInTheTagWhenTheServerIsUnreachable() {
        open()
        host.press("alpha note")
        host.tap("#3")
        // The backend stops after the sticky is selected and before the removal is confirmed, so
        // only the removal request fails.
        host.backend.stop()
        host.tap("确定")
        host.settle(1500)
        // With the sync failed, the relation and the card both stay.
        assertNotNull(relation())
        assertTrue(host.shows("alpha note"))
    }

    @Test
    fun deletingTheTagMarksItDeletedOnTheServerAndLeavesTheScreen() {
        val activity = fromTagTab()
        host.tap("#5") // the round button at the bottom
        // The confirmation text must show before the delete goes ahead.
        assertTrue(host.shows("\u5220\u9664\u6807\u7b7e\u540e\u4e0d\u53ef\u6062\u590d"))
        host.tap("确认")
        host.settle(1500)
        assertTrue(activity.isFinishing)
        assertTrue(host.activity is MainActivity)
        assertFalse(host.shows("Reading"))
        // The tag stays on the server with is_delete 1 but is gone from the local folder table.
        assertEquals(1, host.backend.user(phone)!!.folders[fid]!!.is_delete)
        assertNull(runBlocking(Dispatchers.IO) { IdeaApplication.instance.database.folderDao().getFolderNow(fid) })
    }

    @Test
    fun backLeavesTheSelectionBeforeTheScreen() {
        val activity = open()
        host.press("alpha note")
        // Pressing a card moves status to 1 with alpha selected; the first Back returns it to 0
        // and empties the selection without finishing.
        assertEquals(1, activity.viewModel.status.value)
        assertEquals(listOf(alpha), activity.viewModel.selectedIds.toList())
        host.back()
        assertFalse(activity.isFinishing)
        assertEquals(0, activity.viewModel.status.value)
        assertTrue(activity.viewModel.selectedIds.isEmpty())
        host.back()
        // Only the second Back leaves the screen.
        assertTrue(activity.isFinishing)
    }
}
