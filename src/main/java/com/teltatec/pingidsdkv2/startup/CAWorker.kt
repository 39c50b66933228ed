/*
 * A WorkManager job that starts the attestation check with null as its second argument. It then
 * reports success at once, so the chain moves on whatever the check later finds.
 */
package com.teltatec.pingidsdkv2.startup

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.teltatec.pingidsdkv2.PingOneFlowController

// Check-attestation step of the start-up chain, between TrustWorker and UMWorker. It needs this
// constructor for WorkManager's default factory.
class CAWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    public override fun doWork(): Result {
        // The posture check runs on its own; its result is sent to the service, not awaited here.
        PingOneFlowController().checkAttestation(applicationContext, null)
        // Success is returned on every normal return, so this step never asks WorkManager for a
        // retry.
        return Result.success()
    }
}
