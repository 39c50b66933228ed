/*
 * Builds the key payload that Gson serializes at construction. It fills in the EC public key, the
 * signing key id chosen by DataManager and the RSA encryption key. The context is transient, so it
 * stays out of the JSON.
 */
package sdk.core

import android.content.Context
import com.google.gson.annotations.SerializedName

/**
 * Main class that holds information related to the pairing public key
 * and generation algorithm for signing and encryption key.
 */
class DeviceKeyInfo(@field:Transient private val applicationContext: Context) {
    @SerializedName("publicKey")
    private var publicKey: String? = null

    @SerializedName("publicKeyAlg")
    private val publicKeyAlg: String = "EC"

    @SerializedName("publicKeyId")
    private val publicKeyId: String?

    @SerializedName("encPublicKey")
    private val encPublicKey: String?

    @SerializedName("encPublicKeyAlg")
    private val encPublicKeyAlg: String = "RSA"

    @SerializedName("marketingName")
    var marketingName: String? = null

    var deviceName: String? = null

    init {
        publicKey = KeyStoreManager.getEcPublicKeyEncoded(applicationContext)
        // This is the stored key pair alias, or the mobile device id when no custom alias is
        // stored.
        publicKeyId = DataManager.getOrCreate(applicationContext).getSigningKey()
        encPublicKey = KeyStoreManager.getRsaPublicKeyEncoded(applicationContext)
    }
}
