package com.mt.copyidea.collecting

import com.mt.copyidea.Host
import com.mt.copyidea.view.activity.person.CollectionMethodActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.CollectionPrefs

@RunWith(RobolectricTestRunner::class)
class CollectionSettingsTest {
    private val host = Host()

    @After
    fun close() = host.close()

    @Test
    fun theSwitchesChangeAndStay() {
        host.start(CollectionMethodActivity::class.java)
        assertTrue(host.shows("[switch on] 回到App时保存剪贴板"))
        assertTrue(host.shows("[switch on] 允许删除便签"))
        host.toggle("回到App时保存剪贴板")
        host.toggle("允许删除便签")
        host.back()
        host.start(CollectionMethodActivity::class.java)
        assertTrue(host.shows("[switch off] 回到App时保存剪贴板"))
        assertTrue(host.shows("[switch off] 允许删除便签"))
        assertTrue(!CollectionPrefs(host.app).isResumeEnabled && CollectionPrefs(host.app).isDeleteDisabled)
    }

    @Test
    fun theRowsOpenTheSystemSettings() {
        host.start(CollectionMethodActivity::class.java)
        host.tap("悬浮窗权限设置")
        assertTrue(host.log.last().contains("android.settings.action.MANAGE_OVERLAY_PERMISSION"))
        host.tap("启用一念键盘")
        assertTrue(host.log.last().contains("android.settings.INPUT_METHOD_SETTINGS"))
    }
}
