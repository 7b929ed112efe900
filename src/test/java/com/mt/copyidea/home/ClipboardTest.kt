/*
 * Checks that text copied before home opens becomes exactly one local sticky and one server sticky
 * after the user goes from home to the Pro screen and comes back.
 */
package com.mt.copyidea.home

import com.mt.copyidea.Host
import com.mt.copyidea.view.activity.person.ProActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClipboardTest {
    private val host = Host()

    @After
    fun close() = host.close()

    @Test
    fun aNewClipboardTextIsSavedAndSyncedOnceWhenHomeComesBack() {
        host.copy("copied elsewhere")
        host.home("13800000005")
        host.settle(1500)
        host.start(ProActivity::class.java)
        host.back()
        host.settle(1500)
        // Comparing whole one-item lists, rather than checking that the text is contained, proves
        // it was saved and synced once and not again on the return.
        assertEquals(listOf("copied elsewhere"), localStickies())
        assertEquals(listOf("copied elsewhere"), host.backend.user("13800000005").stickies.values.map { it.content })
    }
}
