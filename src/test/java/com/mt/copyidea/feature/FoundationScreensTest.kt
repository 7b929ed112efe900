/*
 * Starts three simple screens by class name through the host and checks what they show. The two
 * web screens are checked through the "[web] <url>" line in the screen text. The image screen is
 * given a file URI of a generated PNG, and the test reads pixels from its drawn window. It runs
 * with native graphics mode so that drawing and PNG compression produce real pixels. Failed web
 * checks print the whole screen dump as the assertion message.
 */
package com.mt.copyidea.feature

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.mt.copyidea.Host
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FoundationScreensTest {
    private val host = Host()

    @After
    fun close() = host.close()

    @Test
    fun linkActivityLoadsItsUrl() {
        // The URL is built from the backend's base URL, so the screen shows exactly that address.
        host.start("LinkActivity", mapOf("url" to host.backend.baseUrl() + "/strand/x/0"))
        assertTrue(host.screen().toString(), host.shows("[web] " + host.backend.baseUrl() + "/strand/x/0"))
    }

    @Test
    fun helpActivityLoadsTheHelpPage() {
        host.start("HelpActivity")
        // Unlike LinkActivity, the help page address is fixed, not taken from the backend's base
        // URL.
        assertTrue(host.screen().toString(), host.shows("[web] http://127.0.0.1:8080/help"))
    }

    @Test
    fun imageViewShowsTheImageAndATapClosesIt() {
        val file = File(host.app.cacheDir, "red.png")
        // A solid 40 by 40 red image, so any pixel inside the drawn image is red.
        val red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        FileOutputStream(file).use { red.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val activity = host.start("ImageViewActivity", mapOf("url" to android.net.Uri.fromFile(file).toString()))
        val decor = activity.window.decorView
        // The capture bitmap matches the window's size, so the centre coordinates below fall
        // inside it.
        val shot = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        // the image loads in the background: look until it is drawn
        for (i in 0 until 40) {
            // At most 40 rounds of 500 ms each, about 20 seconds, before the final assertion
            // decides.
            host.settle(500)
            decor.draw(Canvas(shot))
            // Only the centre pixel is tested, and it is red only once the image is drawn there.
            if (shot.getPixel(decor.width / 2, decor.height / 2) == Color.RED) break
        }
        assertEquals(Color.RED, shot.getPixel(decor.width / 2, decor.height / 2))
        // "#1" is the host's name for the first tappable without a label, here the shown image.
        host.tap("#1")
        assertTrue(activity.isFinishing)
    }
}
