/*
 * Scans a QR code as soon as the activity opens and, when one is read, sends its contents to
 * Api.loginQRCode off the main thread. The activity then finishes whatever the outcome, and its
 * empty Header and Content leave nothing drawn behind the scanner.
 */
package com.mt.copyidea.view.activity.person

import android.os.Bundle
import androidx.compose.runtime.Composable
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import com.mt.copyidea.data.api.Api
import com.mt.copyidea.view.base.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScanQrcodeActivity : BaseActivity() {

    val barcodeLauncher = registerForActivityResult(ScanContract()) { result ->
        mainScope.launch {
            // Null contents mean nothing was read, such as a cancelled scan, and no login request
            // is sent then.
            if (result.contents == null) {
                result.originalIntent?.hasExtra("MISSING_CAMERA_PERMISSION")
            } else {
                val api = Api(this@ScanQrcodeActivity)
                withContext(Dispatchers.IO) { api.loginQRCode(result.contents) }
            }
            // This runs after any login call has returned, so the screen closes on both paths.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val options = ScanOptions()
        options.setBarcodeImageEnabled(true)
        options.setDesiredBarcodeFormats(ScanOptions.QR_CODE)
        options.setPrompt("")
        // Launching from onCreate opens the scanner at once, and the callback above handles the
        // result.
        barcodeLauncher.launch(options)
    }

    @Composable
    override fun Header() {
    }

    @Composable
    override fun Content() {
    }
}
