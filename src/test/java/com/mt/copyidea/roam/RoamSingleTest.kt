/*
 * Checks the roam screen opened from the widget. With no sticky stored for the widget, it toasts
 * that the sync failed. Once sticky 42 is in the database and widgetStores(42L) has run, a new
 * screen toasts the id and content and shows the content.
 */
package com.mt.copyidea.roam

import com.mt.copyidea.Host
import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.data.room.entity.Sticky
import com.mt.copyidea.widgetStores
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RoamSingleTest {
    private val host = Host()

    @After
    fun tearDown() = host.close()

    @Test
    fun roamsFromTheWidgetsStickyOrSaysTheSyncFailed() {
        val first = host.start("RoamSingleActivity")
        assertEquals("同步失败", ShadowToast.getTextOfLatestToast())
        // Finishing and settling the first screen makes the second start a fresh screen, so the
        // toast read later belongs to it.
        first.finish()
        host.settle()

        runBlocking(Dispatchers.IO) {
            IdeaApplication.instance.database.stickyDao().insertAll(Sticky(42L, 42L, "from the widget", 42L, 0, 0, ""))
        }
        host.widgetStores(42L)
        host.start("RoamSingleActivity")
        host.settle(1000)
        // The toast joins the id and the content with a newline.
        assertEquals("42\nfrom the widget", ShadowToast.getTextOfLatestToast())
        assertTrue(host.shows("from the widget"))
    }
}
