/*
 * Receives the outcome of the trust request for one region and forwards it to the SDK callback.
 * Success stores the parsed pairing key and client token for that region, while failures become
 * SDK errors tagged with the region name. Every outcome clears FeatureFlags.enableDebugLogs, which
 * configure checks as a busy marker.
 */
package com.teltatec.pingidsdkv2

import android.content.Context
import com.google.gson.Gson
import sdk.core.DataManager
import sdk.core.ErrorCode
import sdk.core.ErrorFactory
import sdk.core.FeatureFlags
import sdk.core.Region
import sdk.core.ResponseCallback
import sdk.core.TrustResponse

class EstablishTrustCallback(
    private val context: Context,
    private val region: Region,
    private val callback: PingOne.PingOneSDKCallback
) : ResponseCallback {

    override fun onSuccess(response: String) {
        val session = Gson().fromJson(response, TrustResponse::class.java)
        // A missing device id or token is stored as an empty string, as the trust worker does.
        DataManager.getOrCreate(context).updateRegionInformation(region, session?.pairingKey ?: "", session?.clientToken ?: "")
        FeatureFlags.enableDebugLogs = false
        callback.onComplete(null)
    }

    override fun onFailure(statusCode: Int, message: String?) {
        // Every server failure, whatever its status, is reported with the same missing-JWT error
        // code, and a null message becomes the text "null".
        val error = ErrorFactory.createServerError(statusCode, ErrorCode.ERROR_SERVER_ERROR_UT_JWT_MISSING_IN_TRUST_RESPONSE, message ?: "null", region.name)
        // The callback runs before the flag is cleared, so a configure call made from inside it
        // still returns early.
        callback.onComplete(error)
        PingOneFlowController.logger.error("flow=[ESTABLISH_TRUST] message=\"{}\", region={}", message, region.name)
        FeatureFlags.enableDebugLogs = false
    }

    override fun onException(e: Throwable) {
        val error = ErrorFactory.createSdkErrorWithGeo(e, region.name)
        callback.onComplete(error)
        PingOneFlowController.logger.error("flow=[ESTABLISH_TRUST] message=\"{}\"", e.message)
        FeatureFlags.enableDebugLogs = false
    }
}
