/*
 * Refreshes metadata through PingOneFlowController as a WorkManager job and reports success unless
 * the completion callback passes a non-null error. The result is read right after updateMetadata
 * returns, so only an error delivered before then turns it into failure.
 */
package com.teltatec.pingidsdkv2.startup

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.teltatec.pingidsdkv2.PingOneFlowController
import com.teltatec.pingidsdkv2.PingOneSDKError
import kotlin.jvm.internal.Ref

// This must have the following CTOR: parameters, otherwise WorkManager's default factory will not
// be able to instantiate is.
class UMWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    public override fun doWork(): Result {
        val result = Ref.ObjectRef<Result>()
        result.element = Result.success()
        PingOneFlowController.updateMetadata(applicationContext) { applyFailureOnError(result, it) }
        return result.element
    }

    companion object {

        /**
         * A null error leaves the holder unchanged.
         */
        private fun applyFailureOnError(result: Ref.ObjectRef<Result>, error: PingOneSDKError?) {
            if (error != null) {
                result.element = Result.failure()
            }
        }
    }
}
