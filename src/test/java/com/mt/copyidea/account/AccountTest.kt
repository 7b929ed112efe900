/*
 * Drives the app's account screens end to end under Robolectric. Each test opens a screen, or
 * signs up straight through the API, and then acts as the user by tapping and typing. It waits
 * with settleUntil, then checks the current activity, the stored token, the latest toast and the
 * backend's records of users.
 */
package com.mt.copyidea.account

import com.mt.copyidea.Host
import com.mt.copyidea.signUp
import com.mt.copyidea.view.activity.common.ForgetActivity
import com.mt.copyidea.view.activity.common.LoginActivity
import com.mt.copyidea.view.activity.common.MainActivity
import com.mt.copyidea.view.activity.common.PhoneLoginActivity
import com.mt.copyidea.view.activity.common.PrivacyActivity
import com.mt.copyidea.view.activity.common.RegisterActivity
import com.mt.copyidea.view.activity.person.UserInfoActivity
import com.mt.copyidea.wechatReply
import com.tencent.mm.opensdk.modelbase.BaseResp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.checkSendLimit
import unnamed.UserPrefs

/** Sign-up, sign-in (phone and WeChat), password reset, logout and account deletion. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own Host, and tearDown
     * closes it afterwards.
     */
    private val host = Host()
    private val phone = "13800138000"
    /**
     * Read from UserPrefs on every use, so it shows the token as stored at that moment; the tests
     * treat an empty token as signed out.
     */
    private val token get() = UserPrefs(host.app).token

    init {
        // home offers Pro once, a second after it opens; these tests look at landing on home
        host.app.getSharedPreferences("app_prefs", 0).edit().putBoolean("has_shown_pro", true).commit()
    }

    @After
    fun tearDown() = host.close()

    /** The login page, its policy box ticked, then "other login". */
    private fun openPhoneLogin() {
        host.start(LoginActivity::class.java)
        host.tap("#1")
        host.tap("#2")
        assertTrue(host.activity is PhoneLoginActivity)
    }

    /** Lets the app run until [done] (network and the app's threads take their time on a busy machine). */
    private fun settleUntil(done: () -> Boolean) {
        // Polls in 100 ms settle steps for at most 15 s of wall time, then settles 500 ms more so
        // work started after the condition can finish. It never fails on timeout, so the caller's
        // own assertion reports a miss.
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) host.settle(100)
        host.settle(500)
    }

    private fun assertHome() {
        settleUntil { host.activity is MainActivity }
        assertTrue("on ${host.activity}", host.activity is MainActivity)
        // Also checks that the backend knows the stored token as this phone's user, so landing on
        // home signed out or as another user fails.
        assertEquals(phone, host.backend.userByToken(token)!!.phone)
    }

    @Test
    fun registerWithTheTextedCodeLandsOnHome() {
        openPhoneLogin()
        host.tap("注册账号")
        assertTrue(host.activity is RegisterActivity)
        host.type("1", phone)
        host.tap("获取验证码")
        settleUntil { ShadowToast.getTextOfLatestToast() == "验证码已发送" }
        // Asserted again because settleUntil returns quietly when its wait runs out.
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast())
        // The code is read from the backend's record for this phone, as the user would read it
        // from the text message.
        host.type("2", host.backend.lastCode(phone))
        host.type("3", "secret1")
        host.tap("注册")
        assertHome()
    }

    @Test
    fun logoutThenPhoneLoginLandsOnHomeAgain() {
        // signUp leaves the app holding the new user's token, so the user info screen opens signed
        // in.
        host.signUp(phone, "secret1")
        host.start(UserInfoActivity::class.java)
        host.tap("退出登录")
        assertTrue(host.activity is LoginActivity)
        assertEquals("", token)
        openPhoneLogin()
        host.type("1", phone)
        host.type("2", "secret1")
        host.tap("登录")
        assertHome()
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        host.signUp(phone, "secret1")
        // Clearing the token signs the app out while the account stays on the backend.
        UserPrefs(host.app).token = ""
        host.start(PhoneLoginActivity::class.java)
        host.type("1", phone)
        host.type("2", "wrong")
        host.tap("登录")
        settleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        assertTrue(host.activity is PhoneLoginActivity)
        assertEquals("", token)
    }

    @Test
    fun resetPasswordLogsInWithTheNewOne() {
        host.signUp(phone, "old")
        UserPrefs(host.app).token = ""
        host.start(PhoneLoginActivity::class.java)
        host.tap("忘记密码？")
        assertTrue(host.activity is ForgetActivity)
        host.type("1", phone)
        host.tap("获取验证码")
        settleUntil { ShadowToast.getTextOfLatestToast() == "验证码已发送" }
        host.type("2", host.backend.lastCode(phone))
        host.type("3", "new")
        host.tap("确认重置")
        assertHome()
    }

    @Test
    fun aResetOrARegistrationTheServerDoesNotAnswerSaysSo() {
        UserPrefs(host.app).setBaseUrl("http://127.0.0.1:1") // nothing listens there
        host.start(ForgetActivity::class.java)
        host.type("1", phone)
        host.type("2", "123456")
        host.type("3", "new")
        host.tap("确认重置")
        settleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("重置密码失败", ShadowToast.getTextOfLatestToast())
        // Clearing toasts here makes the next wait see only the registration screen's toast, not
        // the reset failure.
        ShadowToast.reset()
        host.start(RegisterActivity::class.java)
        host.type("1", phone)
        host.type("2", "123456")
        host.type("3", "secret1")
        host.tap("注册")
        settleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("注册失败", ShadowToast.getTextOfLatestToast())
        assertTrue(host.activity is RegisterActivity)
    }

    @Test
    fun wechatLoginCompletesFromWechatsReply() {
        // a login page left for phone login earlier must not open home as well
        openPhoneLogin()
        // back returns to the login page. The stack check below then shows that a single home
        // activity is left, so the earlier phone login page did not open one too.
        host.back()
        host.tap("微信登录")
        host.wechatReply("auth-code-1")
        settleUntil { host.activity is MainActivity }
        assertEquals(listOf(MainActivity::class.java), host.stack.map { it.get().javaClass })
        assertTrue(host.backend.userByToken(token)!!.unionId.isNotEmpty())
    }

    @Test
    fun loginIsRefusedUntilThePolicyIsAgreed() {
        host.start(LoginActivity::class.java)
        host.tap("微信登录")
        assertEquals("请先阅读并同意隐私政策", ShadowToast.getTextOfLatestToast())
        // Reset so the second assertion sees a toast raised by the second tap, not the first.
        ShadowToast.reset()
        host.tap("#2")
        assertEquals("请先阅读并同意隐私政策", ShadowToast.getTextOfLatestToast())
        assertTrue(host.activity is LoginActivity)
    }

    @Test
    fun xiaomiPrivacyPageRefuseClosesAndAgreeUnblocksLogin() {
        // The channel meta-data is set before the login page starts, and the login page then shows
        // PrivacyActivity first.
        shadowOf(host.app.packageManager).getInternalMutablePackageInfo(host.app.packageName)
            .applicationInfo!!.metaData.putString("channel", "xiaomi")
        host.start(LoginActivity::class.java)
        assertTrue(host.activity is PrivacyActivity)
        host.tap("不同意")
        assertTrue(host.activity is LoginActivity)
        host.start(LoginActivity::class.java)
        host.tap("同意")
        // No policy box is ticked here, so agreeing on the privacy page is what lets this tap
        // reach phone login.
        host.tap("#2")
        assertTrue(host.activity is PhoneLoginActivity)
    }

    @Test
    fun wechatCancelLeavesTheUserOnTheLoginPage() {
        host.start(LoginActivity::class.java)
        host.tap("#1")
        host.tap("微信登录")
        // A cancelled reply carries an empty code; with no change to wait for, a fixed 1000 ms
        // settle is used.
        host.wechatReply("", BaseResp.ErrCode.ERR_USER_CANCEL)
        host.settle(1000)
        assertTrue(host.activity is LoginActivity)
        assertEquals("", token)
    }

    @Test
    fun codeNeedsAValidPhoneAndThenWaitsAMinute() {
        host.start(RegisterActivity::class.java)
        // A seven-digit number is refused on the device, so the backend never records a code for
        // it.
        host.type("1", "1380013")
        host.tap("获取验证码")
        settleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        assertNull(host.backend.lastCode("1380013"))
        host.type("1", phone)
        host.tap("获取验证码")
        settleUntil { ShadowToast.getTextOfLatestToast() == "验证码已发送" }
        assertNotNull(host.backend.lastCode(phone))
        // Once a code is sent, the request button's text is gone. checkSendLimit refuses now but
        // allows again 61 s later, which is a limit of about a minute.
        assertFalse(host.shows("获取验证码"))
        assertFalse(checkSendLimit(host.app, System.currentTimeMillis()))
        assertTrue(checkSendLimit(host.app, System.currentTimeMillis() + 61_000))
    }

    @Test
    fun accountDeletionLogsOutAndTheServerForgetsTheUser() {
        host.signUp(phone, "secret1")
        // Kept to check afterwards that the backend no longer knows this token. The last assertion
        // makes sure it was not empty, so that check means something.
        val old = token
        host.start(UserInfoActivity::class.java)
        host.tap("注销账号")
        host.tap("确认注销")
        settleUntil { host.activity is LoginActivity }
        assertTrue("on ${host.activity}", host.activity is LoginActivity)
        assertEquals("", token)
        assertNull(host.backend.user(phone))
        assertNull(host.backend.userByToken(old))
        assertNotEquals("", old)
    }
}
