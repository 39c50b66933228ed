/*
 * Describes an unsecured request typed "devices" on the /deviceInfo path, which carries an
 * optional deviceInfo string on top of the session request data.
 */
package sdk.core

import android.content.Context

internal class DeviceInfoRequest internal constructor(context: Context) : SessionRequestData(context) {
    var deviceInfo: String? = null

    override fun getRequestType(): String {
        return "devices"
    }

    override fun getPath(): String {
        return "/deviceInfo"
    }

    override fun isSecure(): Boolean {
        return false
    }
}
