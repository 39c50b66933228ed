/*
 * Starts a Play Integrity attestation request while holding the helper's throttle lock. Before
 * starting, it checks that the cloud project number is present and parses as a Long. Each early
 * return releases the lock itself. Once the request goes to makeAsyncRequest, the lock stays held,
 * and PlayIntegrityResponseHandler releases it after delivering the result.
 */
package sdk.core

class CheckAttestationCoroutine(
    private val helper: PlayIntegrityHelper,
    private val nonce: NonceRecord,
    private val callback: PostureResultCallback,
) {
    suspend fun run() {
        helper.throttle.lock()

        val cloudProjectNumber: String? = helper.cloudProjectNumber
        if (cloudProjectNumber == null) {
            helper.logger.error("flow=[CHECK_ATTESTATION] message=\"Google cloud project number is null\"")
            helper.throttle.unlock()
            return
        } else {
            try {
                // This is only a format check: "123" passes and "12a" fails, and the parsed Long
                // is discarded.
                cloudProjectNumber.toLong()
            } catch (e: NumberFormatException) {
                helper.logger.error("flow=[CHECK_ATTESTATION] message=\"incorrect format of the Google cloud project number\"")
                helper.throttle.unlock()
                return
            }
        }

        helper.makeAsyncRequest(
            maxRetries = 5,
            delayMs = 0.1,
            exponentialRatio = 2.0,
            nonceRecord = nonce,
            startTime = System.currentTimeMillis(),
            listener = callback)
    }
}
