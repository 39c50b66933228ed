/*
 * Carries a key update as a secure update_public_key request to /updatePublicKey. Each lateinit
 * field must be set before it is read, or Kotlin throws UninitializedPropertyAccessException.
 */
package sdk.core

import android.content.Context

class PublicKeyUpdateRequest(context: Context) : SessionRequestData(context) {

    lateinit var publicKey: String
    lateinit var encPublicKey: String
    lateinit var signature: String
    val keyAlgorithm = "RSA"
    lateinit var publicKeyAlg: String
    lateinit var publicKeyId: String
    lateinit var encPublicKeyChallenge: String

    override fun getRequestType(): String {
        return "update_public_key"
    }

    override fun getPath(): String {
        return "/updatePublicKey"
    }

    override fun isSecure(): Boolean {
        return true
    }
}
