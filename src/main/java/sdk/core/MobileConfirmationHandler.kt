/*
 * Sends the user's answer to a push authentication back to the server. sendConfirmation stops
 * early if the device is not paired or the push is of the cancel_auth type. In those cases it
 * completes the SDK callback with DEVICE_IS_NOT_PAIRED or AUTH_CANCEL. Otherwise it builds a
 * UserActionRequest for the push's region, aimed at the push-check link. It dispatches that
 * request with a MobileConfirmationCallback that holds this handler, the action, the context, the
 * push data and the caller's callback.
 */
package sdk.core

import android.content.Context
import com.teltatec.pingidsdkv2.PingOne
import com.teltatec.pingidsdkv2.communication.models.ApprovalAction
import com.teltatec.pingidsdkv2.error.PingOneSDKErrorType
import org.slf4j.LoggerFactory

class MobileConfirmationHandler {
    internal val loggerLazy by lazy { LoggerFactory.getLogger(javaClass) }

    fun sendConfirmation(
        context: Context,
        userAction: ApprovalAction,
        actionMessage: String?,
        otp: Int?,
        pushData: PairingChallengeData,
        pingOneSDKCallback: PingOne.PingOneSDKCallback
    ) {

        loggerLazy.info("flow=[MOBILE_CONFIRMATION] message=\"execute ${userAction.name} authentication request\"")
        val isPaired = DataManager.getOrCreate(context).isPaired()

        if (!isPaired) {
            loggerLazy.warn("flow=[MOBILE_CONFIRMATION] message=\"application is not active\"")
            pingOneSDKCallback.onComplete(
                ErrorFactory.createErrorFromType(
                    PingOneSDKErrorType.DEVICE_IS_NOT_PAIRED
                )
            )
            return
        }
        /*
         if the push type is cancel_auth, the SDK returns an error with the AUTH_CANCEL error type
         */
        if (pushData.getType().equals("cancel_auth")) {
            loggerLazy.warn("flow=[MOBILE_CONFIRMATION] message=\"authentication was cancelled\"")
            pingOneSDKCallback.onComplete(
                ErrorFactory.createErrorFromType(
                    PingOneSDKErrorType.AUTH_CANCEL
                )
            )
            return
        }
        val region = pushData.getRegion()
        val userActionRequest = UserActionRequest(context, region)
        // The request path is this push-check href, because UserActionRequest.getPath returns url.
        userActionRequest.url = pushData.getLinks().getPushCheck().getHref()
        userActionRequest.actionName = userAction.name
        // A null message or OTP leaves that request field at null, so the value is simply absent
        // from the request.
        if (actionMessage != null) {
            userActionRequest.actionMessage = actionMessage
        }
        if (otp != null) {
            userActionRequest.setOtp(otp)
        }

        RequestDispatcher.getOrCreate(context).dispatch(
            userActionRequest,
            MobileConfirmationCallback(
                this,
                userAction,
                context,
                pushData,
                pingOneSDKCallback
            )
        )
    }

}
