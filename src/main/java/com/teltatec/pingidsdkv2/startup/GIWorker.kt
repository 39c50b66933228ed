package com.teltatec.pingidsdkv2.startup

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.teltatec.pingidsdkv2.PingOne
import com.teltatec.pingidsdkv2.GetDeviceInfoFlow
import com.teltatec.pingidsdkv2.SdkApiFlows

// This must take parameters, otherwise WorkManager's default factory will not be able to
// instantiate it.
class GIWorker(context: Context, workerParams: WorkerParameters):
    Worker(context, workerParams) {

    /**
     * Always reports success; an error from the device-info flow never fails or retries this work.
     */
    override fun doWork(): Result {
        val result = Result.success()
        // The device info result is not used here, so the callback does nothing
        SdkApiFlows.runWithSdk(applicationContext, GetDeviceInfoFlow(applicationContext, PingOne.PingOneGetInfoCallback { _, _ ->  }))
        return result
    }
}
