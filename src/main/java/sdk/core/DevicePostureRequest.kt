/*
 * Builds the body of a secure posture request sent to a fixed path. The body carries the device
 * posture, a nonce, the app's package name and its signing certificate hashes. Gson writes the
 * annotated fields, while the @Transient jti is left out of the body. setJti passes its value to
 * setSessionId.
 */
package sdk.core

import android.content.Context
import com.google.gson.annotations.SerializedName

internal class DevicePostureRequest(
    context: Context,
    @Transient private var jti: String?
) : SessionRequestData(context) {
    @SerializedName("posture")
    private var posture: DevicePosture? = null

    @SerializedName("nonce")
    private var nonce: String? = null
    private lateinit var random: String

    @SerializedName("apkPackageName")
    private val apkPackageName = context.packageName

    /**
     * Hashes are read once, when the request is constructed.
     */
    @SerializedName("apkCertificateDigestSha256")
    private val apkCertificateDigestSha256 =
        PackageSignatures.getSignatureHashes(context)

    override fun getRequestType(): String = REQUEST_TYPE

    override fun getPath(): String = REQUEST_PATH

    override fun isSecure(): Boolean = true

    fun getJti(): String? = jti

    fun setNonce(nonce: String?) {
        this.nonce = nonce
    }

    fun setPosture(posture: DevicePosture?) {
        this.posture = posture
    }

    fun setRandom(random: String) {
        this.random = random
    }

    fun setJti(jti: String) {
        setSessionId(jti)
    }

    companion object {
        private const val REQUEST_TYPE = "devicePosture"
        /**
         * Resolves to "/devicePosture".
         */
        private const val REQUEST_PATH = "/$REQUEST_TYPE"
    }
}
