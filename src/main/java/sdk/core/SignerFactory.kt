/*
 * Maps an algorithm name, ignoring case, to an RSA or EC candidate key holder; any other name
 * throws.
 */
package sdk.core

import android.content.Context

class SignerFactory(val context: Context) {

    fun createSigner(keyType: String): DeviceKeyHolder {
        return when (keyType.uppercase()) {
            "RS256" -> RsaCandidateKeyPair(context)
            "ES256" -> EcCandidateKeyPair(context)
            else -> throw Exception("Invalid algorithm")
        }
    }
}
