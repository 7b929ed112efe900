/*
 * Tests the app's input-method keyboard from inside another app. Once a sticky has been collected
 * with the floating button, the keyboard lists it under a category heading and types it into the
 * other app's field. Its newline, delete and open-app keys act on that same field. With nothing
 * collected yet, showing the keyboard opens the app on top of the other app instead. The keyboard
 * guide screen sends the user to the input-method settings and finishes once the keyboard is
 * enabled, unregistering its input-method-changed receiver.
 */
package com.mt.copyidea.collecting

import com.mt.copyidea.Host
import com.mt.copyidea.signUp
import otherapp.OtherAppActivity
import com.mt.copyidea.grantOverlay
import com.mt.copyidea.otherApp
import com.mt.copyidea.service.CollectionService
import com.mt.copyidea.showKeyboard
import com.mt.copyidea.tapTile
import com.mt.copyidea.view.activity.common.MainActivity
import android.content.Intent
import com.mt.copyidea.enableKeyboard
import com.mt.copyidea.view.activity.help.UseKeyboardSaveActivity
import org.junit.After
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeyboardTest {
    private val host = Host()

    init {
        CollectionService.isRunning = false
    }

    @After
    fun close() = host.close()

    @Test
    fun aSavedStickyIsTypedIntoAnotherAppsField() {
        host.signUp("13800000002")
        host.grantOverlay()
        host.tapTile()
        // otherApp returns the other app's activity, whose field receives the keyboard's text
        // below.
        val other = host.otherApp()
        host.copy("学会在雨中跳舞")
        host.tap("悬浮球")
        host.settle(1500)
        host.showKeyboard()
        // The category heading appears only because a sticky was saved above; the next test shows
        // the empty case.
        assertTrue(host.shows("未分类"))
        host.tap("学会在雨中跳舞")
        assertEquals("学会在雨中跳舞", other.field.text.toString())
        // each insertion leaves the cursor after it
        host.tap("换行")
        host.tap("学会在雨中跳舞")
        assertEquals("学会在雨中跳舞\n学会在雨中跳舞", other.field.text.toString())
        // One tap of the delete key removes just the last character before the cursor.
        host.tap("删除")
        assertEquals("学会在雨中跳舞\n学会在雨中跳", other.field.text.toString())
        host.tap("打开一念")
        // host.stack holds references that are read with get(), so the check looks through them
        // for a live MainActivity.
        assertTrue(host.stack.any { it.get() is MainActivity })
    }

    @Test
    fun withNothingCollectedYetTheKeyboardOpensTheApp() {
        host.otherApp()
        host.showKeyboard()
        // the app opens (its home sends a new user on to its guide)
        assertTrue(host.activity!!.javaClass.name.startsWith("com.mt.copyidea."))
        // The other app stays underneath, so the app was started over it rather than replacing it.
        assertTrue(host.stack.any { it.get() is OtherAppActivity })
    }

    @Test
    fun theKeyboardGuideLeavesOnceTheKeyboardIsPickedAndReleasesItsReceiver() {
        host.start(UseKeyboardSaveActivity::class.java)
        host.tap("下一步")
        // The page change is animated, so the next button can only be tapped after the fade has
        // run.
        host.settle(1000) // the page fades out and the next fades in
        host.tap("去启用键盘")
        assertTrue(host.log.last().contains("android.settings.INPUT_METHOD_SETTINGS"))
        host.enableKeyboard()
        // A null current activity means the guide finished itself once the keyboard was picked.
        assertTrue(host.activity == null)
        // The receiver must be gone as well, or the finished guide would still get input-method
        // changes.
        assertTrue(shadowOf(host.app).registeredReceivers.none { it.intentFilter.hasAction(Intent.ACTION_INPUT_METHOD_CHANGED) })
    }
}
