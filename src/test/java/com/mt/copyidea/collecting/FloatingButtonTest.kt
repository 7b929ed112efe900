/*
 * Checks the floating button's lifecycle as seen from outside: the home tab's switch and the
 * quick-settings tile both start and stop CuttingService. The service's presence is read from
 * host.services, its windows from host.overlays(), and the button from the screen text. The
 * button's window exists while the app is in front, but the button is only shown over another app.
 * Without the overlay grant, a tile tap leaves no service and no window.
 * CollectionService.isRunning is cleared in init, because the tile's state comes from that
 * in-memory flag.
 */
package com.mt.copyidea.collecting

import android.service.quicksettings.Tile
import com.mt.copyidea.Host
import com.mt.copyidea.grantOverlay
import com.mt.copyidea.otherApp
import com.mt.copyidea.overlays
import com.mt.copyidea.service.CollectionService
import com.mt.copyidea.tapTile
import com.mt.copyidea.tileState
import com.mt.copyidea.home.home
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FloatingButtonTest {
    private val host = Host()

    init {
        // the tile's flag lives in memory, as long as the process
        CollectionService.isRunning = false
    }

    @After
    fun close() = host.close()

    /**
     * Matched by class-name string against host.services, so a renamed or moved service class
     * makes the membership checks fail.
     */
    private val service = "com.mt.copyidea.service.CuttingService"

    @Test
    fun theIdeaTabSwitchTurnsTheButtonOnAndOffAndItShowsOverOtherAppsOnly() {
        host.grantOverlay()
        host.home()
        host.settle(1500) // the tab shows whether the button runs a second after it appears
        host.toggle("悬浮窗")
        assertTrue(service in host.services)
        // over the app's own screens the button hides; in another app it shows
        assertEquals(1, host.overlays().size)
        // The single overlay counted above is present, yet the button is not in the screen text
        // while the app's own screen is in front.
        assertFalse(host.shows("悬浮球"))
        host.otherApp()
        assertTrue(host.shows("悬浮球"))
        host.back()
        // The tab rechecks the service after it is shown again, so the wait is needed before its
        // switch reads on.
        host.settle(1500)
        assertTrue(host.shows("[switch on] 悬浮窗"))
        host.toggle("悬浮窗")
        assertFalse(service in host.services)
        // Turning the switch off removes the overlay window as well as stopping the service.
        assertEquals(0, host.overlays().size)
    }

    @Test
    fun theTileStartsAndStopsTheButton() {
        host.grantOverlay()
        host.tapTile()
        assertEquals(Tile.STATE_ACTIVE, host.tileState())
        assertTrue(service in host.services)
        assertTrue(host.shows("悬浮球"))
        host.tapTile()
        assertEquals(Tile.STATE_INACTIVE, host.tileState())
        assertFalse(service in host.services)
        assertFalse(host.shows("悬浮球"))
    }

    @Test
    fun withoutTheOverlayPermissionTheServiceStopsItself() {
        // No grantOverlay here, so the tile's start request ends with the service gone and no
        // window added.
        host.tapTile()
        assertFalse(service in host.services)
        assertEquals(0, host.overlays().size)
    }
}
