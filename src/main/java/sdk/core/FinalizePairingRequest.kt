/*
 * Builds the secure finalizePairing request for one pairing within a geo code. The pairing id goes
 * into the path, and the one-time code is serialized under the name otp.
 */
package sdk.core

import android.content.Context

internal open class FinalizePairingRequest internal constructor(
    context: Context,
    geoCode: String,
    private val pairingId: String,
    @field:com.google.gson.annotations.SerializedName("otp") private val otp: String?,
) : GeoRequest(context, geoCode) {
    @Override
    override fun getRequestType(): String {
        return "finalizePairing"
    }

    @Override
    override fun getPath(): String {
        // For example, a pairingId of "abc" gives the path "/pairings/abc".
        return String.format("/pairings/%s", pairingId)
    }

    @Override
    override fun isSecure(): Boolean {
        return true
    }
}
