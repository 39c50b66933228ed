/*
 * Reports the result of a mobile approve or deny request to the application's PingOneSDKCallback
 * and logs each outcome under the action's name. A successful response gives the callback a null
 * error. Exceptions and server failures become SDK errors tagged with the push data's region.
 */
package sdk.core

import android.content.Context
import com.google.gson.Gson
import com.teltatec.pingidsdkv2.PingOne
import com.teltatec.pingidsdkv2.communication.models.ApprovalAction

class MobileConfirmationCallback(
    private val service: MobileConfirmationHandler,
    private val action: ApprovalAction,
    private val context: Context,
    private val pushData: PairingChallengeData,
    private val callback: PingOne.PingOneSDKCallback,
) : ResponseCallback {

    override fun onException(throwable: Throwable) {
        service.loggerLazy.error("flow=[MOBILE_CONFIRMATION] message=\"${action.name} authentication failed with exception ${throwable.message}\"")
        // Unlike onFailure, no HTTP code is involved here; the throwable itself is wrapped along
        // with the region.
        callback.onComplete(ErrorFactory.createSdkErrorWithGeo(throwable, pushData.getRegion()))
    }

    override fun onFailure(code: Int, response: String) {
        service.loggerLazy.error("flow=[MOBILE_CONFIRMATION] message=\"${action.name} authentication failed\"")
        // DENY maps to the deny error code, and every other action maps to the approve error code.
        val errorCode = if (action == ApprovalAction.DENY) {
            ErrorCode.ERROR_SERVER_ERROR_DENY
        } else {
            ErrorCode.ERROR_SERVER_ERROR_APPROVE
        }
        val pingOneSDKError = ErrorFactory.createServerError(
            code,
            errorCode,
            response,
            pushData.getRegion())
        callback.onComplete(pingOneSDKError)
    }

    override fun onSuccess(response: String?) {
        service.loggerLazy.info("flow=[MOBILE_CONFIRMATION] message=\"mobile confirmation request successful for action ${action.name}\"")
        Gson().fromJson(response, TokenResponse::class.java)
        callback.onComplete(null)
    }

}
