/*
 * Tests the older idea list, which saves clipboard copies through LitePal while it is open.
 * saved() reads stored texts ordered by ideaDate. clipboard() reads the first item of the primary
 * clip and throws if there is none. The first test covers the empty state, repeated copies,
 * copying and deleting a row, the shown count, and that closing stops saving. The second covers
 * editing with both save buttons.
 */
package com.mt.copyidea.legacy

import android.content.ClipboardManager
import android.content.Context
import com.mt.copyidea.Host
import com.mt.copyidea.closeAll
import com.mt.copyidea.IdeaActivity
import com.mt.copyidea.db.IdeaData
import com.mt.copyidea.toast
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner

/** The old idea list (com.mt.copyidea.IdeaActivity). */
@RunWith(RobolectricTestRunner::class)
class IdeaListTest {
    private val host = Host()

    @After
    fun close() = host.closeAll()

    /**
     * Ordered by ideaDate, so the oldest text comes first, while the screen shows the newest
     * first.
     */
    private fun saved() = LitePal.order("ideaDate").find(IdeaData::class.java).map { it.ideaContent }

    private fun clipboard() =
        (host.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun showsCopiedTextsNewestFirstCopiesAndDeletesOne() {
        host.start(IdeaActivity::class.java)
        assertTrue(host.shows("还没有内容"))
        host.tap("去复制一段文字")
        assertTrue(host.shows("我知道了"))
        host.tap("我知道了")

        host.copy("first idea")
        host.copy("second idea")
        host.copy("first idea")
        // Copying first idea a second time adds no row, so a repeated text is saved once.
        assertEquals(listOf("first idea", "second idea"), saved())
        val texts = host.texts()
        // The index check puts second idea above first idea on screen. The "2" here, and the "1"
        // after the delete, follow the number of saved rows.
        assertTrue(texts.indexOf("second idea") in 0 until texts.indexOf("first idea"))
        assertTrue("2" in texts)

        host.tap("复制") // the newest row
        assertEquals("second idea", clipboard())
        assertEquals("复制成功", host.toast())
        // Copying a row changes the clipboard but does not save the text again.
        assertEquals(listOf("first idea", "second idea"), saved())

        host.tap("删除")
        assertEquals(listOf("first idea"), saved())
        assertFalse(host.shows("second idea"))
        assertTrue("1" in host.texts())

        host.back() // once the list is closed, copies are no longer saved
        host.copy("after closing")
        // Text copied after Back is not stored.
        assertEquals(listOf("first idea"), saved())
    }

    @Test
    fun editingAnIdeaSavesTheNewTextAndTheCopyIconAlsoCopiesIt() {
        host.start(IdeaActivity::class.java)
        host.copy("draft")
        host.tap("draft")
        host.type("draft", "final text")
        host.tap("保存并复制")
        // Editing replaces the row's text instead of adding a row.
        assertEquals(listOf("final text"), saved())
        assertEquals("final text", clipboard())
        assertTrue(host.shows("final text"))

        // The plain save button keeps the edit as well.
        host.tap("final text")
        host.type("final text", "kept text")
        host.tap("保存")
        assertEquals(listOf("kept text"), saved())
    }
}
