/*
 * Holds a new EC key pair under a fresh random alias, next to the alias of the current pair, which
 * is read from DataManager at construction. getAlias returns the current alias while getKeyAlias
 * returns the candidate's, so callers must pick the right one. generateKeyPair must run before
 * getKeyPair or getEncodedPublicKey.
 */
package sdk.core

import android.content.Context
import android.util.Base64
import java.security.KeyFactory
import java.security.KeyPair
import java.security.spec.X509EncodedKeySpec
import java.util.UUID

class EcCandidateKeyPair(context: Context) : DeviceKeyHolder {
    /**
     * Unset until generateKeyPair() runs; getKeyPair and getEncodedPublicKey throw before then.
     */
    lateinit var candidateKeyPair: KeyPair
    /**
     * The !! throws NullPointerException during construction when DataManager has no current
     * alias.
     */
    private val currentKeyAlias: String = DataManager.getOrCreate(context).getEcKeyPairAlias()!!
    /**
     * Random per holder and used as the key alias when generateKeyPair() generates the pair.
     */
    private val candidateKeyAlias: String = UUID.randomUUID().toString()

    override fun generateKeyPair() {
        // Calling this again replaces candidateKeyPair but reuses the same alias.
        candidateKeyPair = KeyStoreManager.generateEcKeyPair(candidateKeyAlias)
    }

    override fun getAlias(): String = currentKeyAlias

    override fun deleteKeyPair() {
        KeyStoreEntryDeleter.deleteKeyPair(this)
    }

    /**
     * Base64 of the X.509 encoded public key, on one line with no wraps.
     */
    override fun getEncodedPublicKey(): String = Base64.encodeToString(
        KeyFactory.getInstance("EC").getKeySpec(
            getKeyPair().public,
            X509EncodedKeySpec::class.java
        ).encoded, Base64.NO_WRAP
    )

    override fun getKeyPair(): KeyPair = candidateKeyPair

    override fun getKeyAlias(): String = candidateKeyAlias
}
