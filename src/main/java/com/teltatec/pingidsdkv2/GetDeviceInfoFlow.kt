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

        val app = context
        val cb: PingOne.PingOneGetInfoCallback = callback
        val manager = DataManager.getOrCreate(app)

        if (!manager.isTrusted() && !manager.isPaired()) {
            PingOneFlowController.logger.info("flow=[GET_DEVICE_INFO] message=\"trust wasn't established\"")
            val type = PingOneSDKErrorType.DEVICE_IS_NOT_PAIRED
            val errors = arrayOf(
                PingOneSDKError(
                    type.errorCode, type.errorMessage
                )
            )
            cb.onComplete(null, errors[0])
            cb.onComplete(null, errors)
            return
        } else {
            val factory = DeviceInfoLoggerHolder()
            val deviceInfoRequest = DeviceInfoRequest(app)
            val dispatcher: RequestDispatcher = RequestDispatcher.getOrCreate(app)
            val callback = DeviceInfoCallback(factory, cb)
            dispatcher.dispatch(deviceInfoRequest, callback)
        }
    }

    override fun onError(error: PingOneSDKError) {
        callback.onComplete(null, arrayOf(error))
    }

    override fun getName(): String {
        return "getDeviceInfo"
    }
}
