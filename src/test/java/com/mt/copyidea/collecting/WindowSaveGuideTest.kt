/*
 * Walks the floating-window save guide. Its first page leads to a page whose button starts
 * CuttingService and moves on to the third page. On that page, the sample save button needs a
 * clipboard text. It toasts a request to copy something while the clipboard is empty, then a
 * success toast once text is there, and the guide finishes. Skipping the guide without an account
 * opens LoginActivity.
 */
package com.mt.copyidea.collecting

import com.mt.copyidea.Host
import com.mt.copyidea.signUp
import com.mt.copyidea.grantOverlay
import com.mt.copyidea.view.activity.common.LoginActivity
import com.mt.copyidea.view.activity.help.UseWindowSaveActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WindowSaveGuideTest {
    private val host = Host()

    @After
    fun close() = host.close()

    @Test
    fun theGuideWalksItsThreeStepsAndTheSampleSave() {
        host.signUp("13800000005")
        host.grantOverlay()
        host.start(UseWindowSaveActivity::class.java)
        assertTrue(host.shows("你是否有过"))
        host.tap("下一步")
        assertTrue(host.shows("只需要打开悬浮窗"))
        host.tap("打开悬浮窗")
        // Starting the service and moving to the third page take time, so the test waits before
        // checking either.
        host.settle(1000)
        assertTrue("com.mt.copyidea.service.CuttingService" in host.services)
        assertTrue(host.shows("第三步：试一试"))
        host.tap("点这里保存")
        // Nothing has been copied yet in this test, so the save button only toasts.
        assertEquals("请先复制一段文字", ShadowToast.getTextOfLatestToast())
        host.copy("生活不是等待风暴过去，而是学会在雨中跳舞。")
        host.tap("点这里保存")
        host.settle(1000)
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        // After a successful save the guide finishes itself, leaving no current activity.
        assertTrue(host.activity == null)
    }

    @Test
    fun skippingWithoutAnAccountLeadsToLogin() {
        host.start(UseWindowSaveActivity::class.java)
        host.tap("跳过")
        assertTrue(host.activity is LoginActivity)
    }
}
