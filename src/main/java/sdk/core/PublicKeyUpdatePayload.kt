/*
 * Builds the JSON body of a public key update: the constructor values plus a request id, a
 * two-minute expiry and a fixed algorithm name, all serialized by Gson from the fields.
 */
package sdk.core

import com.google.gson.Gson
import java.time.Instant
import java.util.UUID

/**
 * The data-class equals and hashCode cover only constructor properties, so two payloads compare
 * equal despite different requestId and expiresAt.
 */
data class PublicKeyUpdatePayload(
    private var publicKey: String,
    private var publicKeyAlg: String,
    private var publicKeyId: String,
    private var encPublicKey: String,
    private var encPublicKeyChallenge: String,
    private var fnp: String,
    private var universalTrustJwt: String?,
    private var kid: String,
    private var iss: String?,
    private var dvc: String?
) {
    /**
     * Generated per instance, so every serialized string carries its own request id.
     */
    private val requestId = UUID.randomUUID().toString()

    // Epoch seconds, two minutes after creation
    private val expiresAt: Long = Instant.now().epochSecond + 120
    /**
     * Always "RSA", whatever publicKeyAlg holds.
     */
    private val keyAlgorithm = "RSA"

    /**
     * Gson also writes the private fields requestId, expiresAt and keyAlgorithm; null fields are
     * omitted by default.
     */
    fun toJson(): String = Gson().toJson(this)
}
