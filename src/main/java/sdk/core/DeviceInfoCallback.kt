/*
 * Merges the per-region service configuration responses of a multi-region device info request into
 * one JSON object keyed by region, then passes it to the application's PingOneGetInfoCallback.
 */
package sdk.core

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.teltatec.pingidsdkv2.PingOne
import com.teltatec.pingidsdkv2.PingOneSDKError
import kotlin.Pair

class DeviceInfoCallback(
    private val loggerHolder: DeviceInfoLoggerHolder,
    private val callback: PingOne.PingOneGetInfoCallback
) : MultiRegionCallback() {
    override fun onResult(responses: ArrayList<*>, errors: Array<PingOneSDKError>) {
        loggerHolder.lazyLogger.value.info("flow=[GET_DEVICE_INFO] message=\"flow completed, process response, trigger calling application callback\"")
        val jsonObject = JsonObject()
        @Suppress("UNCHECKED_CAST")
        for (pair in responses as ArrayList<Pair<String, String>>) {
            val regionKey = pair.first
            val serviceConfigResponse = Gson().fromJson(pair.second, ServiceConfigResponse::class.java)

            jsonObject.add(regionKey, serviceConfigResponse.getPublicConfig())
        }

        // With no errors, the callback gets the object and a null error; otherwise it gets null
        // data and only the first error.
        if (errors.isEmpty()) {
            callback.onComplete(jsonObject, null as PingOneSDKError?)
        } else {
            callback.onComplete(null, errors[0])
        }
        callback.onComplete(jsonObject, errors)
    }
}
