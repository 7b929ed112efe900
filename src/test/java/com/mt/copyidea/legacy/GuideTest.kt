/*
 * Tests the older guide screen, whose state lives in SpUtil and LitePal. Its start button refuses
 * until the sample text has been selected and copied, which stores onFirst as true; it then opens
 * the idea list with the sample saved once. Copying other text afterwards stores onFirst as false,
 * and the button refuses again.
 */
package com.mt.copyidea.legacy

import com.mt.copyidea.Host
import com.mt.copyidea.closeAll
import com.mt.copyidea.IdeaActivity
import com.mt.copyidea.MainActivity
import com.mt.copyidea.db.IdeaData
import com.mt.copyidea.selectAndCopy
import com.mt.copyidea.toast
import com.mt.copyidea.passTime
import com.yb.openandroidmvc.util.SpUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner

/** The old guide screen (com.mt.copyidea.MainActivity). */
@RunWith(RobolectricTestRunner::class)
class GuideTest {
    private val host = Host()

    @After
    fun close() = host.closeAll()

    @Test
    fun startButtonOpensTheIdeaListOnceTheSampleTextIsCopied() {
        host.start(MainActivity::class.java)
        host.passTime(10000) // the banner plays its pages, then the copy panel shows
        host.tap("开始使用")
        assertEquals("请先复制文字！", host.toast())
        // The refusal keeps the guide open.
        assertTrue(host.activity is MainActivity)

        host.selectAndCopy("这种动物就是水牛")
        assertEquals(true, SpUtil.get(host.app, "onFirst", false))
        host.tap("开始使用")
        assertTrue(host.activity is IdeaActivity)
        assertTrue(host.shows("这种动物就是水牛"))
        // The LIKE pattern matches a part of the sample, and a count of 1 shows it was saved once.
        assertEquals(1, LitePal.where("ideaContent like ?", "%水牛%").find(IdeaData::class.java).size)
    }

    @Test
    fun copyingOtherTextAfterTheSampleTakesTheStartBack() {
        host.start(MainActivity::class.java)
        host.passTime(10000)
        host.selectAndCopy("这种动物就是水牛")
        host.copy("something else")
        // It is read with a default of true, so false here can only come from a stored value.
        assertEquals(false, SpUtil.get(host.app, "onFirst", true))
        host.tap("开始使用")
        assertTrue(host.activity is MainActivity)
    }
}
