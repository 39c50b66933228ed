/*
 * Handles the response to the pairing request and, on success, chains straight into finalize
 * pairing through the flow controller. It passes the same caller callback on, so the final result
 * comes from FinalizePairingCallback. Failures, exceptions and an HTTP 417 policy rejection end
 * the flow here with an SDK error tagged with the geo code; pairing-subtype callbacks receive it
 * with null pairing info. While FeatureFlags.enableVerboseLogs is set, which migrate holds during
 * migration, success also clears legacy keys, stores the region as both current and first region,
 * and marks the device trusted and paired.
 */
package com.teltatec.pingidsdkv2

import android.content.Context
import com.google.gson.Gson
import com.teltatec.pingidsdkv2.error.PingOneSDKErrorType
import sdk.core.PairingIdResponse
import sdk.core.DataManager
import sdk.core.DevicePosture
import sdk.core.ErrorCode
import sdk.core.ErrorFactory
import sdk.core.FeatureFlags
import sdk.core.LegacyKeyCleaner
import sdk.core.NonceRecord
import sdk.core.PackageSignatures
import sdk.core.PingOnePostureModel
import sdk.core.Region
import sdk.core.ResponseCallback

class PairingCallback(
    private val controller: PingOneFlowController,
    private val geoCode: String,
    private val context: Context,
    private val callback: PingOne.PingOneSDKCallback
) : ResponseCallback {

    override fun onSuccess(response: String) {
        // Region and trust state are written only while enableVerboseLogs is set. For example,
        // "AU" (the geo of a key starting "03") maps to AUSTRALIA, and any unknown geo falls back to NORTH_AMERICA.
        if (FeatureFlags.enableVerboseLogs) {
            // Maps the data center value to its region
            val region = when(geoCode) {
                "NA" -> Region.NORTH_AMERICA
                "EU" -> Region.EUROPE
                "AU" -> Region.AUSTRALIA
                "CA" -> Region.CANADA
                "SG" -> Region.SINGAPORE
                else -> Region.NORTH_AMERICA
            }
            LegacyKeyCleaner.clearLegacyKeys(context)
            val dm = DataManager.getOrCreate(context)
            dm.setRegion(region)
            dm.setFirstRegion(region)
            dm.setTrusted(true)
            dm.paired = true
        }
        val baseResponse = Gson().fromJson(response, PairingIdResponse::class.java)
        // The pairing is finished with the id the service gave it.
        controller.finalizePairing(context, baseResponse?.pairingId ?: "", geoCode, null, null, callback)
    }

    override fun onFailure(statusCode: Int, message: String?) {
        // Any non-success status is reported with the pairing error code, and a null message
        // becomes the text "null".
        val error = ErrorFactory.createServerError(statusCode, ErrorCode.ERROR_SERVER_ERROR_PAIRING, message ?: "null", geoCode)
        if (callback is PingOne.PingOneSDKPairingCallback) {
             callback.onComplete(null, error)
        } else {
             callback.onComplete(error)
        }
    }

    override fun onException(e: Throwable) {
        val error = ErrorFactory.createSdkErrorWithGeo(e, geoCode)
         if (callback is PingOne.PingOneSDKPairingCallback) {
             callback.onComplete(null, error)
        } else {
             callback.onComplete(error)
        }
    }

    override fun onExpectationFailed(response: String) {
        PingOneFlowController.logger.error("flow=[PAIRING_FLOW] message=\"pairing failed due to policy incompliance\"")
        val error = PingOneSDKError(PingOneSDKErrorType.FAILED_POLICY_REQUIREMENTS.errorCode, PingOneSDKErrorType.FAILED_POLICY_REQUIREMENTS.errorMessage)
        error.getUserInfo().put("type", "SERVER")
        error.getUserInfo().put("geo", ErrorFactory.normalizeGeoCode(geoCode))
        error.getUserInfo().put("httpStatus", "417")
        error.getUserInfo().put("InternalErrorCode", "30028")
        error.getUserInfo().put("InternalError", response)

        // Unlike the finalize step, a rejection here removes no stored geo state.
        if (callback is PingOne.PingOneSDKPairingCallback) {
             callback.onComplete(null, error)
        } else {
             callback.onComplete(error)
        }
    }
    
    // Builds the posture model for the pairing request
    fun startPairing(context: Context, response: PairingIdResponse, mobileAppID: String, callback: PingOne.PingOneSDKCallback, postureModel: DevicePosture?, nonceRecord: NonceRecord) {
        val nonce = nonceRecord.nonce
        // postureModel must not be null: the !! throws NullPointerException before any model is
        // built.
        PingOnePostureModel(postureModel!!, nonce, context.packageName, PackageSignatures.getSignatureHashes(context))
    }
}
