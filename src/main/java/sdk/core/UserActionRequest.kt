/*
 * Holds one user_action request for a geo. The path is whatever url the caller assigns, so url
 * must be set before getPath runs. The OTP is wrapped in NumberMatching.
 */
package sdk.core

import android.content.Context

internal class UserActionRequest(context: Context, geoCode: String) : GeoRequest(context, geoCode) {
    lateinit var url: String
    var actionName: String? = null
    var actionMessage: String? = null
    private var otp: NumberMatching? = null
    override fun getRequestType(): String {
        return "user_action";
    }

    override fun getPath(): String {
        return url
    }

    override fun isSecure(): Boolean {
        return false
    }

    fun setOtp(otp: Int) {
        this.otp = NumberMatching(otp)
    }
}
