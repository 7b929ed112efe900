/*
 * Confirms that opening home schedules a reminder that posts nothing at once and exactly one
 * notification after the time passes.
 */
package com.mt.copyidea.home

import com.mt.copyidea.Host
import com.mt.copyidea.later
import com.mt.copyidea.notifications
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReminderTest {
    private val host = Host()

    @After
    fun close() = host.close()

    @Test
    fun theRemindersHomeSchedulesPostTheirNotificationWhenTheTimeComes() {
        host.home()
        host.settle(1000)
        assertTrue(host.notifications().isEmpty())
        // Advances 24 * 60 = 1440 units. Comparing whole lists also proves that only one
        // notification was posted.
        host.later(24 * 60)
        assertEquals(listOf("一念: 回顾一下收集的灵感吧"), host.notifications())
    }
}
