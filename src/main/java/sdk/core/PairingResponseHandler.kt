/*
 * Persists the pairing's passcode settings and turns the finalize response into the PairingInfo
 * returned to the caller.
 */
package sdk.core

import android.content.Context
import com.teltatec.pingidsdkv2.types.PairingInfo

/**
 * Keeps the one-time passcode secret and window size of a finalized pairing and hands back the
 * paired authenticators.
 */
class PairingResponseHandler {
    fun handle(context: Context, response: FinalizePairingResponse?): PairingInfo {
        // A null response or null field leaves any previously stored value in place.
        response?.totpSecret?.let { SdkPreferences.storeStringValue(context, "totp_secret", it) }
        response?.windowSize?.let {
            context.getSharedPreferences("pingidsdkv2.prefs", Context.MODE_PRIVATE).edit().putInt("window_size", it).apply()
        }
        // A null response still yields a PairingInfo, with an empty list.
        return PairingInfo(response?.authenticators ?: ArrayList())
    }
}
