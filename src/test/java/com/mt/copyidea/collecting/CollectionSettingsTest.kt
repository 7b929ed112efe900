/*
 * Exercises the collection-method settings screen through the shared Host harness, reading each
 * switch's state from the screen's text rendering. One test checks that the two switches keep
 * their toggled state across leaving and restarting the screen. One checks that the floating
 * switch follows whether CuttingService is running, not whether the overlay was granted. One
 * checks that two rows start system settings intents, read back from the host's log. Each test
 * builds a fresh Host, closed after it, and clears CollectionService.isRunning first, because that
 * flag lives in process memory and would otherwise carry over from an earlier test.
 */
package com.mt.copyidea.collecting

import com.mt.copyidea.Host
import com.mt.copyidea.grantOverlay
import com.mt.copyidea.otherApp
import com.mt.copyidea.service.CollectionService
import com.mt.copyidea.tapTile
import com.mt.copyidea.view.activity.person.CollectionMethodActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CollectionSettingsTest {
    private val host = Host()

    init {
        CollectionService.isRunning = false
    }

    @After
    fun close() = host.close()

    @Test
    fun theSwitchesChangeAndStay() {
        host.start(CollectionMethodActivity::class.java)
        assertTrue(host.shows("[switch on] 回到App时保存剪贴板"))
        assertTrue(host.shows("[switch on] 允许删除便签"))
        host.toggle("回到App时保存剪贴板")
        host.toggle("允许删除便签")
        // Leaving and starting the screen again makes it read the switches back from storage, so
        // the off states below show the toggles were stored, not just drawn.
        host.back()
        host.start(CollectionMethodActivity::class.java)
        assertTrue(host.shows("[switch off] 回到App时保存剪贴板"))
        assertTrue(host.shows("[switch off] 允许删除便签"))
    }

    @Test
    fun theFloatingSwitchFollowsTheService() {
        host.grantOverlay()
        host.start(CollectionMethodActivity::class.java)
        // the permission alone doesn't turn the switch on: it shows whether the service runs
        assertTrue(host.shows("[switch off] 悬浮窗收集"))
        // Waiting past the screen's delayed check of running services shows the switch is still
        // off after that check, not only before it.
        host.settle(1500)
        assertTrue(host.shows("[switch off] 悬浮窗收集"))
        host.toggle("悬浮窗收集")
        assertTrue("com.mt.copyidea.service.CuttingService" in host.services)
        host.tapTile()
        host.tapTile() // the tile stops it
        // Going to another app and back makes the screen resume, and resuming is what triggers its
        // later check of the running services.
        host.otherApp()
        host.back()
        host.settle(2500) // the screen asks which services run a second after it comes back
        assertTrue(host.shows("[switch off] 悬浮窗收集"))
    }

    @Test
    fun theRowsOpenTheSystemSettings() {
        host.start(CollectionMethodActivity::class.java)
        host.tap("悬浮窗权限设置")
        // Only the last logged intent is checked, so each tap is asserted right after it, before
        // the next row is tapped.
        assertTrue(host.log.last().contains("android.settings.action.MANAGE_OVERLAY_PERMISSION"))
        host.tap("启用一念键盘")
        assertTrue(host.log.last().contains("android.settings.INPUT_METHOD_SETTINGS"))
    }
}
