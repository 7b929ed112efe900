/*
 * Checks the home-screen roam widget through host.updateWidget() and host.widget(), which give its
 * content as text lines such as "[widget tap] …". A Pro user who flips to the next card in the
 * home screen's roam tab has that card's sticky id stored in the widget_roam preferences. After an
 * update, the widget shows that sticky, and tapping it opens StickyInfoActivity with the same id.
 * Logged out, the widget shows only a log-in line. Logged in without Pro, its single tappable line
 * opens ProActivity.
 */
package com.mt.copyidea.collecting

import com.mt.copyidea.Host
import com.mt.copyidea.signUp
import com.mt.copyidea.home.stickies
import com.mt.copyidea.view.activity.common.MainActivity
import com.mt.copyidea.tapWidget
import com.mt.copyidea.updateWidget
import com.mt.copyidea.view.activity.feature.StickyInfoActivity
import com.mt.copyidea.view.activity.person.ProActivity
import com.mt.copyidea.widget
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val host = Host()

    @After
    fun close() = host.close()

    @Test
    fun theRoamCardPutsAStickyOnTheWidgetAndItsTapOpensIt() {
        // The sticky is made before signing up and opening home, so the roam tab has a card to
        // show.
        stickies("生活不是等待风暴过去")
        host.signUpPro("13800000003")
        // has_shown_pro is committed before MainActivity starts, so the screen reads it as already
        // set.
        host.app.getSharedPreferences("app_prefs", 0).edit().putBoolean("has_shown_pro", true).commit()
        host.start(MainActivity::class.java)
        host.tap("漫游")
        host.tap("下一张")
        // The id the roam card stored for the widget is kept to compare with the extra the
        // widget's tap sends.
        val sid = host.app.getSharedPreferences("widget_roam", 0).getLong("widget_id", 0)
        host.updateWidget()
        assertTrue(host.widget().contains("[widget tap] 生活不是等待风暴过去"))
        // Exactly two lines: the tappable sticky checked above and one other line.
        assertEquals(2, host.widget().size)
        host.tapWidget("生活不是等待风暴过去")
        assertTrue(host.activity is StickyInfoActivity)
        assertEquals(sid, host.activity!!.intent.getLongExtra("sid", 0))
    }

    @Test
    fun loggedOutItAsksToLogInAndWithoutProItOpensThePro() {
        host.updateWidget()
        assertEquals(listOf("[widget] 请先登录App"), host.widget())
        host.signUp("13800000004")
        host.updateWidget()
        assertEquals(listOf("[widget tap] 开通会员，在桌面漫游便签"), host.widget())
        // A prefix of the line's text is enough to find it to tap.
        host.tapWidget("开通会员")
        assertTrue(host.activity is ProActivity)
    }
}
