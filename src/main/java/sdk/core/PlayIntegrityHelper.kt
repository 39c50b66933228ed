/*
 * Gets a Play Integrity token for a fresh nonce and reports it to a PostureResultCallback as a
 * DevicePosture, with timing metadata from buildTimingInfo. startPostureCheck locks the throttle
 * mutex and starts makeAsyncRequest. The lock is held through any retries and released only after
 * a success or final failure result reaches the listener. Failures with retryable codes are
 * retried by handleRequestFailure with exponential backoff. Other failures are reported as a
 * PLAY_FAILURE posture that carries the parsed code and the message.
 */
package sdk.core

import android.content.Context
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class PlayIntegrityHelper(val context: Context) {
    val logger: Logger = LoggerFactory.getLogger(
        PlayIntegrityHelper::class.java
    )

    /**
     * Read once at construction; makeAsyncRequest parses it as a Long for every token request.
     */
    val cloudProjectNumber: String? = sdk.core.DataManager.getOrCreate(context).getGcpn()

    // Throttle the number of requests to attest device
    val throttle: Mutex = Mutex()

    init {
        logger.info(
            "flow=[CHECK_ATTESTATION] message=\"PlayIntegrity helper initialized\""
        )
    }

    /**
     * Takes the first integer in the exception message as the error code: a message containing -8
     * gives (-8, TOO_MANY_REQUESTS). Codes not in the list give UNKNOWN. A missing message gives
     * -300 with a fixed text, and a message with no digits gives -300 with the message itself.
     */
    fun toErrorPair(e: Exception): Pair<Int, String> {
        val exceptionString = e.message ?: return Pair(-300, "Unknown error on mobile side")

        val regex = Regex("-?\\d+")
        val matchResult = regex.find(exceptionString)

        if (matchResult != null) {
            val code = matchResult.value.toInt()
            val errorName = when (code) {
                -100 -> "INTERNAL_ERROR"
                -16 -> "CLOUD_PROJECT_NUMBER_IS_INVALID"
                -15 -> "PLAY_SERVICES_VERSION_OUTDATED"
                -14 -> "PLAY_STORE_VERSION_OUTDATED"
                -13 -> "NONCE_IS_NOT_BASE64"
                -12 -> "GOOGLE_SERVER_UNAVAILABLE"
                -11 -> "NONCE_TOO_LONG"
                -10 -> "NONCE_TOO_SHORT"
                -9 -> "CANNOT_BIND_TO_SERVICE"
                -8 -> "TOO_MANY_REQUESTS"
                -7 -> "APP_UID_MISMATCH"
                -6 -> "PLAY_SERVICES_NOT_FOUND"
                -5 -> "APP_NOT_INSTALLED"
                -4 -> "PLAY_STORE_ACCOUNT_NOT_FOUND"
                -3 -> "NETWORK_ERROR"
                -2 -> "PLAY_STORE_NOT_FOUND"
                -1 -> "API_NOT_AVAILABLE"
                0 -> "NO_ERROR"
                else -> "UNKNOWN"
            }
            return Pair(code, errorName)
        }
        return Pair(-300, exceptionString)
    }

    /*
    * Make async request, send result to listener
     */
    fun makeAsyncRequest(
        maxRetries: Int,
        delayMs: Double,
        exponentialRatio: Double,
        nonceRecord: sdk.core.NonceRecord,
        startTime: Long,
        listener: sdk.core.PostureResultCallback
    ) {
        logger.debug("flow=[CHECK_ATTESTATION] message=\"${sdk.core.LogMessageFormatter.formatLogMessage("makeAsyncRequest")}\"")

        val nonce = nonceRecord.nonce
        val integrityManager = IntegrityManagerFactory.create(context)
        // The nonce comes from the caller's NonceRecord, and that same record goes back to the
        // listener with either result.
        val integrityTokenResponse =
            integrityManager
                .requestIntegrityToken(
                    IntegrityTokenRequest.builder()
                        .setNonce(nonce)
                        .setCloudProjectNumber(cloudProjectNumber!!.toLong()) // Your cloud project number
                        .build()
                )

        integrityTokenResponse.addOnSuccessListener { response ->
            val devicePosture = sdk.core.DevicePosture("PLAY", response.token(), buildTimingInfo(startTime))

            listener.onResult(devicePosture, nonceRecord)
            // release the throttle
            throttle.unlock()
        }
        integrityTokenResponse.addOnFailureListener { task -> handleRequestFailure(maxRetries, delayMs, nonceRecord, startTime, listener, exponentialRatio, task) }
    }

    private fun handleRequestFailure(maxRetries: Int, delayMs: Double, nonceRecord: sdk.core.NonceRecord, startTime: Long, listener: sdk.core.PostureResultCallback, exponentialRatio: Double, task: Exception) {
        // Only codes -8, -12 and -100 are retried, and only while maxRetries is not negative.
        // Starting from 3, 1000 ms and ratio 2, the waits are 1000, 2000, 4000 and 8000 ms. That
        // makes up to five requests, the last made with maxRetries -1, which cannot retry.
        val shouldRetry =
            (toErrorPair(task).first in intArrayOf(-8, -12, -100)) && (maxRetries >= 0)

        if (shouldRetry) {
            var nextMaxRetries = maxRetries - 1
            var mutableDelayMs = delayMs
            logger.warn("flow=[CHECK_ATTESTATION] message=\"PlayIntegrity request failed with error ${task.message}\", retrying with exponential backoff, number of retries left ${nextMaxRetries + 1}, retrying with delay $mutableDelayMs")

            // The delay is multiplied by exponentialRatio only after this wait, so the next
            // attempt waits that much longer than this one.
            CoroutineScope(Dispatchers.IO).launch {
                delay(mutableDelayMs.toLong())
                mutableDelayMs *= exponentialRatio
                makeAsyncRequest(nextMaxRetries, mutableDelayMs, exponentialRatio, nonceRecord, startTime, listener)
            }
        } else {

            logger.error("flow=[CHECK_ATTESTATION] message=\"PlayIntegrity request failed with error ${task.message}\"")

            val nonce = nonceRecord.nonce

            val reason = sdk.core.ApprovalReasonPayload().apply {
                // The reason type is the parsed code as text, e.g. -16, or -300 when no code could
                // be parsed.
                setReasonType(toErrorPair(task).first.toString())
                setReason(task.message)
                setNonce(nonce)
            }.toJson()

            val devicePosture = sdk.core.DevicePosture("PLAY_FAILURE", reason, buildTimingInfo(startTime))

            // The throttle is unlocked only after the listener returns, on this path and on the
            // success path, so a new check can start only after then.
            listener.onResult(devicePosture, nonceRecord)
            // release the throttle
            throttle.unlock()
        }
    }

    fun buildTimingInfo(startTime: Long): sdk.core.DevicePostureMetadata {
        // Whole seconds since startTime, truncated before conversion to Float: 2500 ms gives 2.0.
        val duration = ((System.currentTimeMillis() - startTime) / 1000).toFloat()

        val dataManager = sdk.core.DataManager.getOrCreate(context)
        // Load the stored expiry time once and cache it
        if (dataManager.expiryTime == null) {
            val storedExpiryTime = dataManager.readValue(dataManager.context, dataManager.expiryTimeKey)
            dataManager.expiryTime = storedExpiryTime?.toLong() ?: 0L
        }
        val expiry = dataManager.expiryTime
        // Minutes elapsed since the stored expiry time: an expiry 5 minutes ago gives 5, and a
        // future expiry gives a negative value. A zero or missing stored value gives 0.
        val expiryMinutes = if (expiry != null && expiry != 0L) ((System.currentTimeMillis() - expiry) / 1000 / 60).toInt() else 0 // in minutes

        return sdk.core.DevicePostureMetadata(duration, expiryMinutes)
    }

    fun startPostureCheck(listener: sdk.core.PostureResultCallback) {
        // A nonce record is created even when the call is then throttled.
        val nonceRecord = sdk.core.NonceFactory.createNonceRecord(context)
        // While a check holds the lock, the call is dropped with a warning and this listener is
        // never called. The check runs on the calling thread and the lock in a coroutine, so two
        // calls made close together can both pass. The second then waits in lock until the first
        // unlocks.
        if (throttle.isLocked) {
            logger.warn("flow=[CHECK_ATTESTATION] message=\"PlayIntegrity request throttle call\"")
        } else CoroutineScope(Dispatchers.IO).launch {
            throttle.lock()
            makeAsyncRequest(3, 1000.0, 2.0, nonceRecord, System.currentTimeMillis(), listener)
        }
    }

    /**
     * Instances come from SingletonHolder, which is given this class's Context constructor.
     */
    companion object : SingletonHolder<Context, PlayIntegrityHelper>(::PlayIntegrityHelper)
}
