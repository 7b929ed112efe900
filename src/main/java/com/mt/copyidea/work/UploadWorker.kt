/*
 * Background work job that does nothing and immediately reports success to WorkManager.
 */
package com.mt.copyidea.work

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

class UploadWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext,workerParams){
    override fun doWork(): Result {
        return Result.success()
    }
}
