/*
 * Request with type "testPushToken" that tests a push token for a geo. It is sent to
 * /testPushToken, and isSecure returns false.
 */
package sdk.core

import android.content.Context

class TestPushTokenRequest(
    context: Context,
    geoCode: String
) : GeoRequest(context, geoCode) {
    var pushToken2: String? = null

    override fun getRequestType(): String {
        return "testPushToken"
    }

    override fun getPath(): String {
        return "/testPushToken"
    }

    override fun isSecure(): Boolean {
        return false
    }
}
