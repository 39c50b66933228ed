/*
 * Handles a successful Play Integrity token response. It records the current time as the expiry
 * time, wraps the token and timing info as a "PLAY" DevicePosture, and hands that to the callback
 * with the nonce.
 */
package sdk.core

class PlayIntegrityResponseHandler(
    private val helper: PlayIntegrityHelper,
    private val requestTime: Long,
    private val callback: PostureResultCallback,
    private val nonce: NonceRecord,
) : (com.google.android.play.core.integrity.IntegrityTokenResponse) -> Unit {

    override fun invoke(it: com.google.android.play.core.integrity.IntegrityTokenResponse) {
        helper.logger.info("flow=[CHECK_ATTESTATION] message=\"PlayIntegrity request succeeded\"")
        DataManager.getOrCreate(helper.context).updateExpiryTime(System.currentTimeMillis())

        val token = it.token()
        val timingInfo = helper.buildTimingInfo(requestTime)
        val data = DevicePosture("PLAY", token, timingInfo)
        callback.onResult(data, nonce)
        // Releases the lock that CheckAttestationCoroutine took, and does so only after the
        // callback returns.
        helper.throttle.unlock()
    }
}
