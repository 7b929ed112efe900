package com.mt.copyidea.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** Placeholder (issue 4's branch only): the real service comes with issue 8. */
class CuttingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
