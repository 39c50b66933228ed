package sdk.core

class PlayIntegrityResponseHandler(
    private val helper: PlayIntegrityHelper,
    private val requestTime: Long,
    private val callback: ResultCallback,
    private val nonce: NonceRecord,
) : (E6.e_2) -> Unit {

    override fun invoke(it: E6.e_2) {
        helper.logger.info("flow=[CHECK_ATTESTATION] message=\"PlayIntegrity request succeeded\"")
        // The expiry time is stored before the result is delivered.
        SdkStorage.getInstance(helper.context).updateExpiryTime(System.currentTimeMillis())

        val token = it.a()
        val timingInfo = helper.buildTimingInfo(requestTime)
        val data = DevicePosture("PLAY", token, timingInfo)
        callback.onResult(data, nonce)
        // Unlocking after the callback means the next attestation waits until this result has been
        // handed over.
        helper.throttle.unlock()
    }
}
