package sdk.core

import android.content.Context
import android.util.Base64
import java.security.KeyFactory
import java.security.KeyPair
import java.security.spec.X509EncodedKeySpec
import java.util.UUID

class KeyPairHolder(context: Context) : DeviceKeyHolder {
    /**
     * Unset until reset() runs; getKeyPair and getEncodedPublicKey throw before then.
     */
    lateinit var candidateKeyPair: KeyPair
    private val fingerprint: String = DataManager.getOrCreate(context).getEcKeyPairAlias()!!
    /**
     * Random per holder and used as the key alias when reset() generates the pair.
     */
    private val sessionId: String = UUID.randomUUID().toString()

    override fun reset() {
        candidateKeyPair = KeyStoreManager.generateEcKeyPair(sessionId)
    }

    override fun getAlias(): String = fingerprint

    override fun rotate() {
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

    override fun getKeyAlias(): String = sessionId
}
