package com.mt.copyidea.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** Placeholder for issue 8's CuttingService. */
class CuttingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null
}
