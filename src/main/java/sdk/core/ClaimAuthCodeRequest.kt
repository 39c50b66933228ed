/*
 * Describes an unsecured geo-scoped request that claims an authentication code, sent to the
 * authentication-codes path under its own request type.
 */
package sdk.core

import android.content.Context

class ClaimAuthCodeRequest(context: Context, private val code: String, geoCode: String) : GeoRequest(context, geoCode)  {

    override fun getRequestType(): String {
        return "claimAuthenticationCode"
    }

    override fun getPath(): String {
        return "/authenticationCodes"
    }

    override fun isSecure(): Boolean {
        return false
    }
}
