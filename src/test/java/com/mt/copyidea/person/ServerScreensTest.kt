/*
 * Covers profile screens that talk to the backend: feedback, nickname editing, QR login for a web
 * client, the web guide's scan button, and the group screen's two rows. Tests that wait on
 * requests use settleUntil and then assert the same condition, so a timeout still fails. Backend
 * records are matched to the user through the token that signUp returns.
 */
package com.mt.copyidea.person

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import com.google.zxing.client.android.Intents
import com.mt.copyidea.Host
import com.mt.copyidea.signUp
import com.mt.copyidea.view.activity.help.UseWebActivity
import com.mt.copyidea.view.activity.person.EditNameActivity
import com.mt.copyidea.view.activity.person.FeedbackActivity
import com.mt.copyidea.view.activity.person.GroupChatActivity
import com.mt.copyidea.view.activity.person.ScanQrcodeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.UserStore

@RunWith(RobolectricTestRunner::class)
class ServerScreensTest {
    private val host = Host()

    @After
    fun close() = host.close()

    /** Lets the app run until [done] (the first call to the stand-in loads OkHttp: seconds). */
    private fun settleUntil(done: () -> Boolean) {
        // The 60 s deadline uses wall-clock time, so a condition that never holds ends the loop
        // instead of hanging the test.
        val end = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < end) host.settle(100)
    }

    @Test
    fun feedbackIsRefusedWhileEmptyThenStored() {
        val token = host.signUp("13800000005")
        val screen = host.start(FeedbackActivity::class.java)
        // An empty form is refused: nothing reaches the backend and the screen stays open.
        host.tap("提交")
        host.settle(1000)
        assertEquals(0, host.backend.feedback().size)
        assertTrue(!screen.isFinishing)

        host.type("1", "the tile is great")
        host.type("2", "me@example.com")
        host.tap("提交")
        // Waiting on isFinishing rather than a fixed settle allows for however long the first
        // request takes.
        settleUntil { screen.isFinishing }
        val stored = host.backend.feedback().single()
        assertEquals("the tile is great" to "me@example.com", stored.text() to stored.contact())
        // The stored feedback belongs to the user whose token signUp returned.
        assertEquals(host.backend.userByToken(token).userId, stored.userId())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun editNameSavesTheNicknameAndShowsItNextTime() {
        val token = host.signUp("13800000003")
        val screen = host.start(EditNameActivity::class.java)
        // The field fills only after the profile loads, so the test waits before typing over it.
        settleUntil { host.shows("用户0003") } // the stored name fills the field once loaded
        assertTrue(host.shows("用户0003"))
        host.type("1", "Ada")
        host.tap("保存")
        settleUntil { screen.isFinishing }
        assertEquals("Ada", host.backend.userByToken(token).nickname)
        // The new name is saved both on the backend and in UserStore on the device.
        assertEquals("Ada", UserStore(host.app).getUserName())
        assertTrue(screen.isFinishing)
        // Reopening the screen shows the saved name in the field.
        host.start(EditNameActivity::class.java)
        settleUntil { host.shows("Ada") }
        assertTrue(host.shows("Ada"))
    }

    @Test
    fun scannedCodeLogsThatWebClientIn() {
        val token = host.signUp("13800000004")
        val screen = host.start(ScanQrcodeActivity::class.java)
        // Hands the screen a successful scan result carrying the scanned text.
        host.result(true, mapOf(Intents.Scan.RESULT to "web-client-42"))
        settleUntil { screen.isFinishing }
        val login = host.backend.qrLogins().single()
        // The backend records exactly one QR login, pairing the scanned id with this user's token.
        assertEquals("web-client-42" to token, login.uid() to login.token())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun useWebOpensTheScanner() {
        host.start(UseWebActivity::class.java)
        host.tap("扫一扫")
        assertTrue(host.activity is ScanQrcodeActivity)
        // The scanner is launched with the scan action and its result is awaited.
        assertEquals(Intents.Scan.ACTION, host.waitingForResult!!.action)
    }

    @Test
    fun groupChatCopiesTheAccountAndOpensTheGroupLink() {
        host.start(GroupChatActivity::class.java)
        host.tap("复制微信号")
        val clipboard = host.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copy row puts the account id on the clipboard.
        assertEquals("ExampleAccount", clipboard.primaryClip!!.getItemAt(0).text)
        host.tap("加入QQ群")
        val opened = host.waitingForResult!!
        // The second row opens the group link as a VIEW intent.
        assertEquals(Intent.ACTION_VIEW to "https://qm.qq.com/q/ExampleGroup", opened.action to opened.dataString)
    }
}
