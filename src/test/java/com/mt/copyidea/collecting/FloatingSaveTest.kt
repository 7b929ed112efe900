/*
 * Covers saving from the floating button: text copied in another app becomes a sticky when the
 * button is tapped. The sticky is stored both locally, read through localStickies(), and on the
 * backend under the signed-up phone number. Tapping again with the same clipboard adds nothing,
 * while new text adds a second sticky. Logged out, a tap only shows a toast asking to log in and
 * stores nothing.
 */
package com.mt.copyidea.collecting

import com.mt.copyidea.Host
import com.mt.copyidea.signUp
import com.mt.copyidea.grantOverlay
import com.mt.copyidea.home.localStickies
import com.mt.copyidea.otherApp
import com.mt.copyidea.service.CollectionService
import com.mt.copyidea.tapTile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FloatingSaveTest {
    private val host = Host()

    init {
        CollectionService.isRunning = false
    }

    @After
    fun close() = host.close()

    @Test
    fun aTextCopiedInAnotherAppIsSavedOnceByTheButton() {
        // Signing up first is what separates this case from the logged-out test below, where the
        // same taps save nothing.
        host.signUp("13800000001")
        host.grantOverlay()
        host.tapTile()
        host.otherApp()
        host.copy("生活不是等待风暴过去")
        host.tap("悬浮球")
        // The save runs in the background and reaches the backend, so the test waits before
        // reading either store.
        host.settle(1500)
        assertEquals(listOf("生活不是等待风暴过去"), localStickies())
        assertEquals(listOf("生活不是等待风暴过去"),
            host.backend.user("13800000001").stickies.values.map { it.content })
        // back in the other app; the same text again saves nothing
        host.tap("悬浮球")
        host.settle(1500)
        // One sticky after the second tap with unchanged clipboard text: a repeated text is not
        // saved again.
        assertEquals(1, localStickies().size)
        host.copy("而是学会在雨中跳舞")
        host.tap("悬浮球")
        host.settle(1500)
        // Compared as a set, because the order localStickies() returns is not what this test
        // checks.
        assertEquals(setOf("生活不是等待风暴过去", "而是学会在雨中跳舞"), localStickies().toSet())
    }

    @Test
    fun loggedOutTheButtonAsksToLogIn() {
        host.grantOverlay()
        host.tapTile()
        host.otherApp()
        host.copy("生活不是等待风暴过去")
        host.tap("悬浮球")
        assertEquals("请先登录App", ShadowToast.getTextOfLatestToast())
        assertEquals(0, localStickies().size)
    }
}
