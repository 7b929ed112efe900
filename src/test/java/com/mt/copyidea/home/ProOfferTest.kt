/*
 * Follows the first home visit of a user who was not yet offered Pro. Home opens the Pro screen
 * with three prices. Choosing a plan records one unpaid 6-month order and leaves isVip false.
 * After one more trip to Pro and back, home stays open.
 */
package com.mt.copyidea.home

import com.mt.copyidea.Host
import com.mt.copyidea.signUp
import com.mt.copyidea.view.activity.common.MainActivity
import com.mt.copyidea.view.activity.person.ProActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.mt.copyidea.toast
import unnamed.UserPrefs

@RunWith(RobolectricTestRunner::class)
class ProOfferTest {
    private val host = Host()

    @After
    fun close() = host.close()

    @Test
    fun homeOffersProOnceAndBuyingLeavesAnUnpaidOrder() {
        // Unlike host.home(), this does not set has_shown_pro, which is why home routes to
        // ProActivity.
        host.signUp("13800000004")
        host.start(MainActivity::class.java)
        host.settle(1500)
        assertEquals(ProActivity::class.java, host.activity!!.javaClass)
        assertTrue(host.shows("¥6.00") && host.shows("¥30.00") && host.shows("¥50.00"))

        host.tap("6个月")
        host.settle(1000)
        // The plan tap creates a single backend order; payment cannot proceed, so the order stays
        // unpaid and the user stays non-VIP.
        val order = host.backend.orders().single()
        assertEquals(6, order.month())
        assertFalse(order.paid())
        assertEquals("未安装微信，无法支付", host.toast())
        assertFalse(UserPrefs(host.app).isVip)

        // The second round trip checks that home no longer redirects once the offer has been
        // shown.
        host.back()
        host.start(ProActivity::class.java)
        host.back()
        host.settle(1500)
        assertEquals(MainActivity::class.java, host.activity!!.javaClass)
    }
}
