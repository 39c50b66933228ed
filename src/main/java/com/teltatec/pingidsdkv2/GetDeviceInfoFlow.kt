/*
 * Answers a device-info request as a listener handed to the SDK runner. When onResponse fires, the
 * local pairing state is checked and either an error is returned at once or a device-info request
 * is dispatched with a callback wrapping the caller's. Runner failures come back through onError.
 */
package com.teltatec.pingidsdkv2

import android.content.Context
import com.teltatec.pingidsdkv2.error.PingOneSDKErrorType
import sdk.core.DataManager
import sdk.core.DeviceInfoCallback
import sdk.core.DeviceInfoRequest
import sdk.core.DeviceInfoLoggerHolder
import sdk.core.RequestDispatcher
import sdk.core.RequestListener

class GetDeviceInfoFlow(
    val context: Context,
    val callback: PingOne.PingOneGetInfoCallback
) : RequestListener {
    override fun onResponse(flow: PingOneFlowController) {

        val manager = DataManager.getOrCreate(context)

        // Either trust or pairing is enough to go on; only a device with neither gets
        // DEVICE_IS_NOT_PAIRED.
        if (!manager.isTrusted() && !manager.isPaired()) {
            PingOneFlowController.logger.info("flow=[GET_DEVICE_INFO] message=\"trust wasn't established\"")
            val type = PingOneSDKErrorType.DEVICE_IS_NOT_PAIRED
            val errors = arrayOf(
                PingOneSDKError(
                    type.errorCode, type.errorMessage
                )
            )
            // Both overloads are invoked, so the deprecated single-error method and the array
            // method each receive the error.
            callback.onComplete(null, errors[0])
            callback.onComplete(null, errors)
            return
        } else {
            val factory = DeviceInfoLoggerHolder()
            val deviceInfoRequest = DeviceInfoRequest(context)
            val dispatcher: RequestDispatcher = RequestDispatcher.getOrCreate(context)
            val deviceInfoCallback = DeviceInfoCallback(factory, callback)
            dispatcher.dispatch(deviceInfoRequest, deviceInfoCallback)
        }
    }

    override fun onError(error: PingOneSDKError) {
        callback.onComplete(null, arrayOf(error))
    }

    override fun getName(): String {
        return "getDeviceInfo"
    }
}
