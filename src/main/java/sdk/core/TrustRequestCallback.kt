package sdk.core

import androidx.work.ListenableWorker
import com.google.gson.Gson
import com.teltatec.pingidsdkv2.startup.TrustWorker
import kotlin.jvm.internal.Ref

/**
 * Callback for handling the result of a trust establishment request.
 * Persists session data such as pairing key and client token on success.
 */
class TrustRequestCallback(
    private val worker: TrustWorker,
    private val region: Region,
    private val result: Ref.ObjectRef<ListenableWorker.Result>
) : ResponseCallback {


    /**
     * Called on successful trust establishment.
     * Parses the response and stores the pairing key and client token for the region.
     */
    override fun onSuccess(response: String) {
        // Success leaves result.element untouched, so the worker keeps whatever value the caller
        // set.
        val context = worker.applicationContext
        val gson: Gson = Gson()
        // A missing pairingKey or clientToken is stored as an empty string.
        val sessionResponse: TrustResponse = gson.fromJson(response, TrustResponse::class.java)
        DataManager.getOrCreate(context).updateRegionInformation(
            region,
            sessionResponse.pairingKey
                ?: "",
            sessionResponse.clientToken ?: ""
        )
    }

    /**
     * Called when trust request fails with an error response.
     * Clears the debug logs flag and marks the work as failed.
     */
    override fun onFailure(httpStatus: Int, response: String) {
        WorkerLoggerProvider(worker).invoke()
            .error(String.format("flow=[ESTABLISH_TRUST] region=%s, response=%s", region, response))
        // Any failure turns debug logging off.
        FeatureFlags.enableDebugLogs = false
        // Written through the Ref so the worker reads the outcome after the request returns.
        result.element = ListenableWorker.Result.failure()
    }

    /**
     * Called when request throws an exception (e.g. timeout, serialization failure).
     * Clears the debug logs flag and marks the work as failed.
     */
    override fun onException(exception: Throwable) {
        WorkerLoggerProvider(worker).invoke()
            .error(String.format("flow=[ESTABLISH_TRUST] region=%s", region), exception)
        FeatureFlags.enableDebugLogs = false
        result.element = ListenableWorker.Result.failure()
    }

}
