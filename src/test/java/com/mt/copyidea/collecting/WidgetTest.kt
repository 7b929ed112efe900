package com.mt.copyidea.collecting

import android.content.Context
import com.mt.copyidea.Host
import com.mt.copyidea.signUp
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.tapWidget
import com.mt.copyidea.updateWidget
import com.mt.copyidea.view.activity.feature.StickyInfoActivity
import com.mt.copyidea.view.activity.person.ProActivity
import com.mt.copyidea.widget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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
    fun theWidgetShowsTheRoamStickyAndItsTapOpensIt() {
        host.signUpPro("13800000003")
        IdeaApplication.instance.model.saveNewSticky("生活不是等待风暴过去", 0)
        host.settle(1000)
        val sid = runBlocking(Dispatchers.IO) { IdeaApplication.instance.database.stickyDao().getAll().first().single().sticky_id }
        // the roam card puts the sticky on the widget (WidgetRoamPersister): stored, then a refresh
        host.app.getSharedPreferences("widget_roam", Context.MODE_PRIVATE).edit().putLong("widget_id", sid).apply()
        host.broadcast("com.mt.copyidea.ACTION_REFRESH")
        host.updateWidget()
        assertTrue(host.widget().contains("[widget tap] 生活不是等待风暴过去"))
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
        host.tapWidget("开通会员")
        assertTrue(host.activity is ProActivity)
    }
}
