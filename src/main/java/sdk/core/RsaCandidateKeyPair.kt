/*
 * Supplies a second RSA key pair under a fresh keystore alias, next to the device's current alias,
 * for key rotation. The pair is generated only on demand, and its public key can then be exported
 * as Base64. getAlias answers with the current alias, while getKeyAlias answers with the candidate
 * alias.
 */
package sdk.core

import android.content.Context
import android.util.Base64
import java.security.KeyFactory
import java.security.KeyPair
import java.security.spec.X509EncodedKeySpec
import java.util.UUID

/**
 * Represents a device key pair that is being used for key rotation.
 */
class RsaCandidateKeyPair(context: Context) : DeviceKeyHolder {

    /**
     * Unset until generateKeyPair() runs. getKeyPair() and getEncodedPublicKey() throw before that.
     */
    lateinit var candidateKeyPair: KeyPair

    /**
     * Read once at construction; the !! throws when no alias is stored, so no candidate can exist
     * before the device has a key alias.
     */
    private val currentKeyAlias: String =
        DataManager.getOrCreate(context).getRsaKeyPairAlias()!!

    /**
     * A fresh UUID per instance is the keystore alias of the candidate pair. It is kept separate
     * from the device alias returned by getAlias().
     */
    private val candidateKeyAlias: String =
        UUID.randomUUID().toString()

    override fun generateKeyPair() {
        // Calling this again replaces the held pair with one made under the same candidate alias.
        candidateKeyPair = KeyStoreManager.generateRsaKeyPair(candidateKeyAlias)
    }

    override fun getAlias(): String {
        return currentKeyAlias
    }

    override fun deleteKeyPair() {
        KeyStoreEntryDeleter.deleteKeyPair(this)
    }

    override fun getEncodedPublicKey(): String {
        val key = getKeyPair().public
        // Returned as unwrapped Base64 of the X.509 SubjectPublicKeyInfo encoding.
        var keySpec = KeyFactory.getInstance("RSA").getKeySpec(
            key,
            X509EncodedKeySpec::class.java
        )
        // NO_WRAP keeps the encoded key on one line, with no line breaks inside it.
        return Base64.encodeToString(keySpec.encoded, Base64.NO_WRAP)
    }

    override fun getKeyPair(): KeyPair {
        return candidateKeyPair
    }

    override fun getKeyAlias(): String {
        return candidateKeyAlias
    }
}
