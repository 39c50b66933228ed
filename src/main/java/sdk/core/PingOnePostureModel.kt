/*
 * Plain holder for posture, nonce, package name and certificate digests.
 */
package sdk.core

data class PingOnePostureModel(
    private var posture: DevicePosture,
    private var nonce: String,
    private var apkPackageName: String?,
    private var apkCertificateDigestSha256: com.google.gson.JsonArray?
)
