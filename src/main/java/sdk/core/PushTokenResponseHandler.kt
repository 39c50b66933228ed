/*
 * Reports a multi-region push token update to the caller's callback: null on success, otherwise
 * the errors after logging a failure.
 */
package sdk.core

import com.teltatec.pingidsdkv2.PingOne
import com.teltatec.pingidsdkv2.PingOneSDKError

class PushTokenResponseHandler(
    private val callback: PingOne.PingOneSetDeviceTokenCallback,
    private val loggerHolder: PushTokenLoggerHolder,
) : MultiRegionCallback() {

    override fun onResult(responses: ArrayList<out Any>, errors: Array<PingOneSDKError>) {
        // An empty response list counts as failure even when there are no errors.
        if (errors.isEmpty() && responses.isNotEmpty()) {
            callback.onComplete(null)
            return
        }

        loggerHolder.logger.error("flow=[UPDATE_PUSH_TOKEN] message=\"Failed to update push token\"")
        callback.onComplete(errors)
    }
}
