/*
 * A secure GeoRequest of type "authentication" whose path ends in the transaction ID, e.g.
 * "/authenticationCodes/abc" for transactionId "abc".
 */
package sdk.core

import android.content.Context

/**
 * Approves or denies a claimed authentication code.
 */
class AuthenticationRequest(
    context: Context,
    geoCode: String,
    private val pairingId: String,
    private val transactionId: String,
    private val token: String?,
    private val action: String
) : GeoRequest(context, geoCode) {

    override fun getRequestType(): String {
        return "authentication"
    }

    override fun getPath(): String {
        return "/authenticationCodes/$transactionId"
    }

    override fun isSecure(): Boolean {
        return true
    }
}
