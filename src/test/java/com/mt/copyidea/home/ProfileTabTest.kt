/*
 * Checks the profile tab. Each listed row opens its own screen, and Back returns to home. The
 * share row hands a chooser intent out of the app. The scan icon goes through a permission dialog
 * and the guide on the first tap and straight to the scanner on the second.
 */
package com.mt.copyidea.home

import android.content.Intent
import com.mt.copyidea.Host
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileTabTest {
    private val host = Host()

    @After
    fun close() = host.close()

    @Test
    fun eachRowOpensItsScreen() {
        host.home()
        host.tap("我的")
        val rows = listOf(
            "IN" to "UserInfoActivity", "高级会员" to "ProActivity", "收集方式" to "CollectionMethodActivity",
            "加入交流群" to "GroupChatActivity", "使用帮助" to "HelpActivity", "意见反馈" to "FeedbackActivity"
        )
        // Back after each row returns to MainActivity, so the next tap lands on the profile tab
        // again.
        for ((row, screen) in rows) {
            host.tap(row)
            assertEquals(screen, host.activity!!.javaClass.simpleName)
            host.back()
            assertEquals("MainActivity", host.activity!!.javaClass.simpleName)
        }
        host.tap("分享一念")
        // The chooser leaves the app, so it is read from waitingForResult rather than from the
        // current activity.
        assertEquals(Intent.ACTION_CHOOSER, host.waitingForResult?.action)
    }

    @Test
    fun theScanIconAsksForTheCameraOnceAndShowsTheGuideBeforeTheScanner() {
        host.home()
        host.tap("我的")
        // #1 addresses the scan icon. This first tap brings up the dialog answered by "OK" and
        // then the guide.
        host.tap("#1")
        host.tap("OK")
        assertEquals("UseWebActivity", host.activity!!.javaClass.simpleName)
        host.back()
        // Now that the camera has been granted, the same icon opens the scanner directly.
        host.tap("#1")
        assertEquals("ScanQrcodeActivity", host.activity!!.javaClass.simpleName)
    }
}
