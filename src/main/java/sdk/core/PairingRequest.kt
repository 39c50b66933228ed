/*
 * Builds a secure geo-scoped pairing request and captures device state when it is constructed.
 * Legacy key info is included only when the device is not trusted, and the data region is cached
 * only when it is already paired. A token bundle always carries the push registration token.
 */
package sdk.core

import android.content.Context

class PairingRequest(context: Context, private val pairingKey: String?, geoCode: String) : GeoRequest(context, geoCode) {
    private val store = MetaData(context)
    private var legacyStore: DeviceKeyInfo? = null
    private var cachedJwt: String? = null
    private var pairingRecord: TokenBundle? = null

    init {
        if (!DataManager.getOrCreate(context).isTrusted()) {
            legacyStore = DeviceKeyInfo(context)
        }
        if (DataManager.getOrCreate(context).isPaired()) {
            cachedJwt = DataManager.getOrCreate(context).getDataRegion()
        }
        // The notification provider label is set only when a registration token exists; otherwise
        // the bundle has a null secret and no label.
        pairingRecord = TokenBundle().apply{ secret = DataManager.getOrCreate(context).getFcmRegistrationToken()
            if (secret != null) {
                setLabel(SdkPreferences.getNotificationProvider(context).name)
            }
        }
    }

    override fun getRequestType(): String {
        return "pairing"
    }

    override fun getPath(): String {
        return "/pairings"
    }

    override fun isSecure(): Boolean {
        return true
    }
}
