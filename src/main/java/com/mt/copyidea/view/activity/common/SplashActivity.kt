/*
 * Decides at launch whether to show a startup confirmation dialog or go straight to the main
 * screen.
 */
package com.mt.copyidea.view.activity.common

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.mt.copyidea.IdeaApplication
import com.mt.copyidea.R

import unnamed.AppSettings
import unnamed.FilingDialog

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val settings = AppSettings(this)
        setContentView(R.layout.activity_login)
        // The dialog appears only when there is no login token and the app is not yet marked
        // launched. Otherwise MainActivity opens and the splash finishes, so Back does not return
        // here.
        if (settings.loginToken() == "" && !settings.isLaunched()) {
            showStartupDialog()
        } else {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    fun showStartupDialog() {
        val dialog = FilingDialog()
        // On confirm it sets the model's syncing flag and sets shown unless the manifest channel
        // is huawei. A missing channel becomes "null" and so also sets shown. It then opens
        // MainActivity through the dialog and closes the splash.
        dialog.setOnConfirm {
            (application as? IdeaApplication)?.model?.syncing = true
            val ai = packageManager.getApplicationInfo(
                packageName,
                PackageManager.GET_META_DATA
            )
            val value = "${ai.metaData.getString("channel")}"
            if (value != "huawei") {
                (application as? IdeaApplication)?.model?.shown?.value = true
            }

            dialog.startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            finish()
        }
        dialog.show(supportFragmentManager, "FilingDialog")
    }
}
