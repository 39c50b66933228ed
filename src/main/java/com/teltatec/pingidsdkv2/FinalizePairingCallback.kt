/*
 * Handles the response to the finalize-pairing request for one geo code and reports it to the
 * caller, passing pairing details only to callbacks of the pairing subtype. Success marks the
 * device paired, records the geo and hands back any passcode error recorded earlier. Server
 * failures, exceptions and an HTTP 417 policy rejection become SDK errors tagged with the geo. On
 * a policy rejection, a device that is not yet paired loses the managers and stored entry for that
 * geo.
 */
package com.teltatec.pingidsdkv2

import android.content.Context
import com.google.gson.Gson
import com.teltatec.pingidsdkv2.error.PingOneSDKErrorType
import sdk.core.DataManager
import sdk.core.DynamicGeosHolder
import sdk.core.ErrorCode
import sdk.core.ErrorFactory
import sdk.core.FinalizePairingResponse
import sdk.core.PairingResponseHandler
import sdk.core.ResponseCallback

class FinalizePairingCallback(
    private val controller: PingOneFlowController,
    private val context: Context,
    private val geoCode: String,
    private val callback: PingOne.PingOneSDKCallback,
    private val totpError: PingOneSDKError?
) : ResponseCallback {

    override fun onSuccess(response: String) {
        // Marks the device as paired and stores the last geo
        val dm = DataManager.getOrCreate(context)
        // These writes happen before parsing, so they stay in place even if the response cannot be
        // read.
        dm.paired = true
        dm.setLastGeo(geoCode)

        val pairingResponse = Gson().fromJson(response, FinalizePairingResponse::class.java)
        val pairingInfo = PairingResponseHandler().handle(context, pairingResponse)
        // A passcode error recorded before the request is reported beside the pairing result.
        if (callback is PingOne.PingOneSDKPairingCallback) {
            callback.onComplete(pairingInfo, totpError)
        } else {
            // Plain callbacks get only the passcode error, which is null when none was recorded,
            // so null here means success.
            callback.onComplete(totpError)
        }
    }

    override fun onFailure(statusCode: Int, message: String?) {
        val error = ErrorFactory.createServerError(statusCode, ErrorCode.ERROR_SERVER_ERROR_FINALIZE, message ?: "null", geoCode)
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
        PingOneFlowController.logger.info("flow=[PAIRING_FLOW] message=\"finalize pairing failed due to policy incompliance\"")
        val error = PingOneSDKError(PingOneSDKErrorType.FAILED_POLICY_REQUIREMENTS.errorCode, PingOneSDKErrorType.FAILED_POLICY_REQUIREMENTS.errorMessage)
        
        error.getUserInfo().put("type", "SERVER")
        error.getUserInfo().put("geo", ErrorFactory.normalizeGeoCode(this.geoCode))
        error.getUserInfo().put("httpStatus", "417")
        error.getUserInfo().put("InternalErrorCode", "30028")
        error.getUserInfo().put("InternalError", response)

        val dm = DataManager.getOrCreate(context)
        // A device that is already paired keeps its geo, so a rejected extra pairing does not undo
        // an earlier one.
        if (!dm.paired) {
            // Remove managers
            DynamicGeosHolder.removeManagersForGeo(this.geoCode)
            dm.removeGeo(this.geoCode)
        }
        
         if (callback is PingOne.PingOneSDKPairingCallback) {
             callback.onComplete(null, error)
        } else {
             callback.onComplete(error)
        }
    }
}
