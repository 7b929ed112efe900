/*
 * Covers the splash screen's consent dialog and where launch goes next. Agreeing lands on home for
 * a signed-in user who already saw Pro, and later launches skip the dialog. Refusing keeps the
 * splash and leaves isLaunched false, so the dialog returns. Agreeing without a login shows the
 * guide once, and home then sends the user to login.
 */
package com.mt.copyidea.home

import com.mt.copyidea.Host
import com.mt.copyidea.signUp
import com.mt.copyidea.view.activity.common.LoginActivity
import com.mt.copyidea.view.activity.common.MainActivity
import com.mt.copyidea.view.activity.common.SplashActivity
import com.mt.copyidea.view.activity.help.UseWindowSaveActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.UserPrefs

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val host = Host()

    @After
    fun close() = host.close()

    @Test
    fun firstLaunchAsksConsentAndAgreeingLandsHomeThenLaterLaunchesGoStraightHome() {
        host.start(SplashActivity::class.java)
        assertTrue(host.shows("用户协议与隐私政策"))
        // signed in meanwhile, so home stays open instead of routing to the guide (Pro offered before)
        host.signUp("13800000001")
        host.app.getSharedPreferences("app_prefs", 0).edit().putBoolean("has_shown_pro", true).commit()
        host.tap("同意")
        assertEquals(MainActivity::class.java, host.activity!!.javaClass)
        assertTrue(host.shows("我的"))

        // A second launch goes straight to home without the dialog, so agreement is remembered.
        host.start(SplashActivity::class.java)
        assertEquals(MainActivity::class.java, host.activity!!.javaClass)
        assertFalse(host.shows("用户协议与隐私政策"))
    }

    @Test
    fun refusingTheConsentStaysAndAsksAgainNextLaunch() {
        host.start(SplashActivity::class.java)
        host.tap("不同意")
        // Refusing neither leaves the splash nor records the launch, which is why the next start
        // asks again.
        assertEquals(SplashActivity::class.java, host.activity!!.javaClass)
        assertFalse(UserPrefs(host.app).isLaunched)
        host.start(SplashActivity::class.java)
        assertTrue(host.shows("用户协议与隐私政策"))
    }

    @Test
    fun withoutLoginHomeOpensTheGuideOnceThenLogin() {
        host.start(SplashActivity::class.java)
        host.tap("同意")
        // Without a login, agreeing goes to the guide instead of home.
        assertEquals(UseWindowSaveActivity::class.java, host.activity!!.javaClass)
        host.start(MainActivity::class.java)
        assertEquals(LoginActivity::class.java, host.activity!!.javaClass)
        // The stack's references are read with get(); none is a MainActivity, so home did not
        // remain beneath login.
        assertFalse(host.stack.any { it.get() is MainActivity })
    }
}
