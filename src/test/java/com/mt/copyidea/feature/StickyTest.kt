/*
 * Runs the sticky jobs end to end for a user signed up in init: writing from home or inside a tag,
 * editing, tagging, linking two stickies, sharing and deleting. Each job is checked in Room
 * through IdeaApplication's database and on the backend through host.serverUser(). Because saving
 * and syncing happen on other threads, most checks go through until, which keeps settling the host
 * until a condition holds. Helpers make stickies through the app's model and open a sticky's
 * screen. They also find icons without a label by counting the "[tap] #" lines the host's screen
 * dump lists before a given text. Some tests point the base URL at an address with no listener, to
 * check what happens while the server cannot be reached.
 */
package com.mt.copyidea.feature

import android.content.ClipboardManager
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.provider.MediaStore
import com.mt.copyidea.Host
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.data.room.entity.Folder
import com.mt.copyidea.data.room.entity.Strand
import com.mt.copyidea.home.home
import com.mt.copyidea.otherApp
import com.mt.copyidea.serverUser
import com.mt.copyidea.signUp
import com.mt.copyidea.toast
import com.mt.copyidea.view.activity.common.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import unnamed.UserPrefs

/** The sticky jobs: write, open and edit, tag, link, share, delete; signed in at the stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StickyTest {
    private val host = Host()
    /**
     * The shared application database, read directly to confirm what the screens stored.
     */
    private val db = IdeaApplication.instance.database

    init {
        // Sign-up runs at construction, before any test, so every sticky below belongs to this
        // user unless a test signs in another one.
        host.signUp("13800000006")
    }

    @After
    fun close() = host.close()

    /**
     * Runs a Room call off the main thread and waits for its result.
     */
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /** Settles until [check] holds (the app's IO threads and the stand-in take their time). */
    private fun until(what: String, check: () -> Boolean) {
        // Up to 40 checks 250 ms apart, about 10 seconds; after that the final assertion fails
        // with the whole screen dump attached.
        for (i in 0 until 40) if (check()) return else host.settle(250)
        assertTrue(what + "\n" + host.screen().joinToString("\n"), check())
    }

    /** A sticky written through the model, stored and synced; its id. */
    private fun sticky(text: String): Long {
        IdeaApplication.instance.model.saveNewSticky(text, 0L)
        // Waiting for the backend's copy also ensures the local row exists before the id is read
        // from it.
        until("sticky $text stored") { host.serverUser().stickies.values.any { it.content == text } }
        return io { db.stickyDao().getAllNow() }.first { it.content == text }.sticky_id
    }

    /** The [n]-th unlabeled tappable after the line showing [text], as the host numbers them. */
    private fun iconAfter(text: String, n: Int = 1): String =
        "#" + (host.screen().takeWhile { !it.contains(text) }.count { it.startsWith("[tap] #") } + n)

    /** Opens the sticky's screen and waits for its text; the header's back and menu icons follow it. */
    private fun openSticky(id: Long, text: String) {
        host.start("StickyInfoActivity", mapOf("sid" to id))
        // The sticky's text is the first field, and later steps type into it as field "1".
        until("text shown") { host.shows("[field 1] $text") }
    }

    /**
     * The second unlabeled tappable after the text field, the first being the header's back icon.
     */
    private fun openMenu() = host.tap(iconAfter("[field 1]", 2))

    @Test
    fun aStickyWrittenFromHomeIsOnHomeAndOnTheServer() {
        // home signs in another number and opens the home screen, so this test does not use the
        // sticky user from init.
        host.home("13800000066") // another user, at home
        host.tap("Edit")
        host.type("1", "a new thought")
        host.back()
        until("on home") { host.activity is MainActivity && host.shows("a new thought") }
        // The check also requires is_delete == 0, so a sticky stored already marked deleted would
        // not pass.
        until("on the server") { host.serverUser().stickies.values.any { it.content == "a new thought" && it.is_delete == 0 } }
    }

    @Test
    fun aStickyWrittenInATagKeepsTheTag() {
        // fid is the tag's folder id, and 77 is what the backend's tag key "<sticky>:77" uses
        // below.
        host.start("NewStickyActivity", mapOf("fid" to 77L)) // as the tag's menu opens it
        host.type("1", "a new thought")
        host.otherApp() // a trip to another app and back saves nothing yet
        host.back()
        // Two backs: the first most likely closes the keyboard or the screen's focus, the second
        // leaves the screen and stores the sticky.
        host.back()
        until("sticky on the server") { host.serverUser().stickies.values.any { it.content == "a new thought" } }
        val id = io { db.stickyDao().getAllNow() }.single { it.content == "a new thought" }.sticky_id
        // Backend tags are keyed by "stickyId:folderId", and is_delete == 0 means the tag is live.
        until("tag on the server") { host.serverUser().tags["$id:77"]?.is_delete == 0 }
    }

    @Test
    fun aStickyWrittenInATagWhileTheServerIsAwayIsInTheTagHere() {
        UserPrefs(host.app).setBaseUrl("http://127.0.0.1:1") // nothing listens there
        host.start("NewStickyActivity", mapOf("fid" to 77L))
        host.type("1", "an offline thought")
        host.back()
        until("sticky stored") { io { db.stickyDao().getAllNow() }.any { it.content == "an offline thought" } }
        val id = io { db.stickyDao().getAllNow() }.single { it.content == "an offline thought" }.sticky_id
        // Even with the server away, the local tag row is written.
        assertNotNull(io { db.relationDao().getTagNow(id, 77L) })
    }

    @Test
    fun anEmptyStickyIsNotStored() {
        host.start("NewStickyActivity")
        host.back()
        // Waits long enough for any save to have happened, so the empty checks below mean nothing
        // was stored.
        host.settle(1500)
        assertTrue(io { db.stickyDao().getAllNow() }.isEmpty())
        assertTrue(host.serverUser().stickies.isEmpty())
    }

    @Test
    fun editedTextIsKept() {
        val id = sticky("first words")
        openSticky(id, "first words")
        host.recreate() // the screen is rotated: its field still edits the sticky
        until("text shown again") { host.shows("[field 1] first words") }
        // Typing replaces the field's text, so the stored content becomes just the new words.
        host.type("1", "second words")
        host.back()
        until("edit stored") { io { db.stickyDao().getStickyNow(id) }.content == "second words" }
        until("edit synced") { host.serverUser().stickies[id]?.content == "second words" }
        host.start("StickyInfoActivity", mapOf("sid" to id))
        until("edit shown again") { host.shows("[field 1] second words") }
    }

    @Test
    fun aTagIsAddedAndRemoved() {
        val id = sticky("to tag")
        openSticky(id, "to tag")
        host.tap("添加标签")
        host.settle(1000)
        // Field "2" is the tag-name input that opens after the add-tag tap, since field "1" is
        // still the sticky's text.
        host.type("2", "work")
        host.tap("添加")
        until("tag chip shown") { host.shows("[tap] work") }
        val folder = io { db.folderDao().getFolder("work") }!!.folder_id
        until("tag synced") { host.serverUser().tags["$id:$folder"]?.is_delete == 0 }

        openMenu()
        host.tap("管理标签")
        until("tag listed") { host.shows("[tap] 移除") }
        UserPrefs(host.app).setBaseUrl("http://127.0.0.1:1") // while the server is away the tag stays
        host.tap("移除")
        // A fixed wait, since the test expects nothing to change and there is no condition to wait
        // for.
        host.settle(2000)
        // The local tag is still there: removal did not delete it while the server was away.
        assertNotNull(io { db.relationDao().getTagNow(id, folder) })
        UserPrefs(host.app).setBaseUrl(host.backend.baseUrl())
        // With the base URL restored, the same removal now goes through.
        host.tap("移除")
        until("tag gone here") { io { db.relationDao().getTagNow(id, folder) } == null }
        // On the backend the tag is kept and marked deleted rather than removed.
        assertEquals(1, host.serverUser().tags["$id:$folder"]?.is_delete)
    }

    @Test
    fun anExistingTagIsFoundByItsNameAndAdded() {
        val id = sticky("to tag")
        // An existing folder with id 55 named "reading", which the partial name typed below should
        // offer.
        io { db.folderDao().insertAll(Folder(55L, 55L, 55L, 0, "reading")) }
        openSticky(id, "to tag")
        host.tap("添加标签")
        host.settle(1000)
        host.type("2", "read")
        until("the tag is offered") { host.shows("[tap] reading") }
        host.tap("reading")
        until("tag added here") { io { db.relationDao().getTagNow(id, 55L) } != null }
        until("tag synced") { host.serverUser().tags["$id:55"]?.is_delete == 0 }
        // Only one folder matches "read", so choosing the offered tag did not create a new folder.
        assertEquals(1, io { db.folderDao().searchNow("read") }.size) // no second folder
    }

    @Test
    fun twoStickiesAreLinkedFromSearchAndUnlinked() {
        val other = sticky("the other one")
        val id = sticky("the first one")
        openSticky(id, "the first one")
        host.tap("关联便签")
        host.tap("显示关联")
        host.tap("去搜索")
        until("search lists the other sticky") { host.shows("the other one") }
        // n = 0 picks the last unlabeled tappable before the text, which is that row's select
        // mark.
        host.tap(iconAfter("the other one", 0)) // its select mark, just before its text
        host.tap("关联(1)")
        // A link is stored as two rows, one in each direction, and both must exist.
        until("linked both ways here") { io { db.StrandDao().getStickyStrandNow(id, other) != null && db.StrandDao().getStickyStrandNow(other, id) != null } }
        until("linked on the server") { host.serverUser().strands["$id:$other"]?.is_delete == 0 && host.serverUser().strands["$other:$id"]?.is_delete == 0 }
        until("related row shown") { host.shows("[tap] the other one") }

        // the row's link mark is the unlabeled tappable right after its text
        host.tap(iconAfter("the other one"))
        until("unlinked here") { io { db.StrandDao().getStickyStrandNow(id).isEmpty() && db.StrandDao().getStickyStrandNow(other).isEmpty() } }
        // Unlinking marks both backend strand rows deleted rather than removing them.
        assertEquals(1, host.serverUser().strands["$id:$other"]?.is_delete)
        assertEquals(1, host.serverUser().strands["$other:$id"]?.is_delete)
    }

    @Test
    fun aNonProUserLinksNoMoreOnceTwentyLinksExist() {
        val other = sticky("the other one")
        val id = sticky("the first one")
        // Twenty-one link rows between ids not used by these stickies push the count past the
        // limit in the test name without touching them.
        io { for (i in 1..21L) db.StrandDao().insertAll(Strand(i, 1000 + i, 2000 + i, 0)) }
        val search = host.start("SearchActivity", mapOf("sid" to id))
        until("search lists the other sticky") { host.shows("the other one") }
        host.tap(iconAfter("the other one", 0))
        host.tap("关联(1)")
        until("refused") { host.toast() == "非会员仅可关联十条，会员正在上新中" }
        // The search screen stays open after the refusal instead of returning to the sticky.
        assertFalse(search.isFinishing)
        assertNull(io { db.StrandDao().getStickyStrandNow(id, other) })
        // Nothing was sent to the backend for the refused link.
        assertTrue(host.serverUser().strands.isEmpty())
    }

    @Test
    fun shareCopiesTheTextSavesThePictureAndSaysWhenWeChatIsMissing() {
        val id = sticky("worth sharing")
        openSticky(id, "worth sharing")
        openMenu()
        host.tap("分享便签")
        until("card shows the sticky") { host.shows("worth sharing") }

        host.tap("复制文字")
        val clipboard = host.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copy button puts the sticky's plain text on the system clipboard as the first item.
        assertEquals("worth sharing", clipboard.primaryClip!!.getItemAt(0).text.toString())

        host.tap(iconAfter("保存图片", 0))
        until("picture saved") { host.toast() == "图片已保存到相册" }
        val media = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val resolver = host.app.contentResolver
        resolver.query(media, arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME), null, null, null)!!.use {
            assertTrue(it.moveToLast())
            // The saved picture's display name is iClip_ followed by digits, with a .jpg
            // extension.
            assertTrue(it.getString(1), it.getString(1).matches(Regex("iClip_\\d+\\.jpg")))
            val jpeg = resolver.openInputStream(ContentUris.withAppendedId(media, it.getLong(0)))!!.use { s -> s.readBytes() }
            // FF D8 is the start-of-image marker at the front of every JPEG file.
            assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), jpeg.take(2)) // a JPEG
        }

        // The app behind this share target is not installed in the test environment, so the screen
        // answers with a toast.
        host.tap(iconAfter("微信好友", 0))
        until("no WeChat here") { host.toast() == "未安装微信" }

        host.tap(iconAfter("更多", 0)) // the system's chooser
        // The last share target starts the system chooser for a result, read back through
        // host.waitingForResult.
        assertEquals(Intent.ACTION_CHOOSER, host.waitingForResult?.action)
    }

    @Test
    fun aDeletedStickyIsGoneFromHomeAndMarkedDeletedOnTheServer() {
        host.home("13800000066")
        val id = sticky("to forget")
        until("on home") { host.shows("to forget") }
        host.tap("to forget")
        until("text shown") { host.shows("[field 1] to forget") }
        openMenu()
        host.tap("删除便签")
        // Deleting returns to home, and the sticky's text is no longer on that screen.
        until("back home without it") { host.activity is MainActivity && !host.shows("to forget") }
        until("marked deleted on the server") { host.serverUser().stickies[id]?.is_delete == 1 }
        // Locally the row is removed outright, while the backend keeps it with is_delete set to 1.
        assertTrue(io { db.stickyDao().getAllNow() }.none { it.sticky_id == id })
    }
}
