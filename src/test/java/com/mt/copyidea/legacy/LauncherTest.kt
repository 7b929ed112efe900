/*
 * Checks the older launcher. After 3000 ms it opens the guide on a fresh install, or the idea list
 * when onFirst was stored as true. In both cases it removes itself, leaving one activity on the
 * stack.
 */
package com.mt.copyidea.legacy

import com.mt.copyidea.Host
import com.mt.copyidea.closeAll
import com.mt.copyidea.passTime
import com.mt.copyidea.IdeaActivity
import com.mt.copyidea.LauncherActivity
import com.mt.copyidea.MainActivity
import com.yb.openandroidmvc.util.SpUtil
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The old launcher (com.mt.copyidea.LauncherActivity) routes by the onFirst setting after 3 s. */
@RunWith(RobolectricTestRunner::class)
class LauncherTest {
    private val host = Host()

    @After
    fun close() = host.closeAll()

    @Test
    fun freshInstallGoesToTheGuide() {
        host.start(LauncherActivity::class.java)
        // Before the delay passes it stays on the launcher.
        assertTrue(host.activity is LauncherActivity)
        host.passTime(3000)
        assertTrue(host.activity is MainActivity)
        assertTrue(host.stack.size == 1)
    }

    @Test
    fun onceTheSampleWasCopiedGoesToTheIdeaList() {
        // Storing onFirst before start matches a user who already copied the sample in the guide.
        SpUtil.put(host.app, "onFirst", true)
        host.start(LauncherActivity::class.java)
        host.passTime(3000)
        assertTrue(host.activity is IdeaActivity)
        assertTrue(host.stack.size == 1)
    }
}
