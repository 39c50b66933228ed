/*
 * Drives the SDK's device flows against the server: pairing and finalizing a pairing, handling
 * incoming push messages, signing a mobile payload, attestation checks, metadata updates, trust
 * setup, push-token updates, authentication responses and a push self-test. Most flows build a
 * request object and hand it to the shared RequestDispatcher with a callback object, so results
 * reach the caller's callback asynchronously rather than as return values. Pairing runs pair, then
 * startPairing, then an optional posture check, then submitPairing, and finalizePairing later
 * closes a pairing from its pairing id. State is shared through DataManager, SdkPreferences,
 * PlayIntegrityHelper, FeatureFlags and NotificationTestState. The notification self-test arms
 * NotificationTestState before dispatch, and a later dry push consumes it in
 * handleNotificationData.
 */
package com.teltatec.pingidsdkv2

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Base64
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.RemoteMessage
import com.teltatec.pingidsdkv2.PingOne.PingOneAuthenticationStatusCallback
import com.teltatec.pingidsdkv2.PingOne.PingOneNotificationCallback
import com.teltatec.pingidsdkv2.PingOne.PingOneSDKCallback
import com.teltatec.pingidsdkv2.PingOne.PingOneSDKPairingCallback
import com.teltatec.pingidsdkv2.PingOne.PingOneSetDeviceTokenCallback
import com.teltatec.pingidsdkv2.PingOne.PingOneTestRemoteNotificationCallback
import com.teltatec.pingidsdkv2.error.PingOneSDKErrorType
import com.teltatec.pingidsdkv2.types.NotificationProvider
import sdk.core.AttestationChecker
import sdk.core.FeatureFlags
import sdk.core.Region
import sdk.core.AuthenticationRequest
import sdk.core.MetaData
import sdk.core.DataManager
import sdk.core.DevicePosture
import sdk.core.DevicePostureRequest
import sdk.core.FinalizePairingWithPostureRequest
import sdk.core.FinalizePairingRequest
import sdk.core.GeosRequest
import sdk.core.GeosRequestCallback
import sdk.core.CompletionListener
import sdk.core.JwtHelper
import sdk.core.PushTokenLoggerHolder
import sdk.core.MetaDataUpdater
import sdk.core.MobilePayload
import sdk.core.NetworkAvailability
import sdk.core.NonceRecord
import sdk.core.NotificationTestFactory
import sdk.core.NotificationTestState
import sdk.core.PairingRequest
import sdk.core.PingOnePostureModel
import sdk.core.PingRegion
import sdk.core.PlayIntegrityHelper
import sdk.core.PushTokenResponseHandler
import sdk.core.RegionFinder
import sdk.core.RegionUtils
import sdk.core.RequestDispatcher
import sdk.core.SdkPreferences
import sdk.core.StringUtils
import sdk.core.TestPushTokenRequest
import sdk.core.TotpDecodeException
import sdk.core.TotpManager
import sdk.core.TotpSecretMissingException
import sdk.core.KeyDecryptException
import sdk.core.TrustRequest
import sdk.core.UpdatePushTokenRequest
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.util.Locale
import java.util.regex.Pattern
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The class holds no fields of its own; instance methods pass this controller into PairingCallback
 * and FinalizePairingCallback, and the companion functions are exposed statically to Java.
 */
class PingOneFlowController {

    /**
     * Resolves the geo for a pairing key, then hands off to startPairing. A key "02..." has prefix
     * 2 and gives "EU". A key "07..." gives null, which triggers the dynamic lookup. A non-numeric
     * prefix such as "ab" throws NumberFormatException and keeps the default "NA", and a null,
     * empty or one-character key also stays "NA".
     */
    fun pair(
        context: Context,
        pairingKey: String?,
        callback: PingOneSDKPairingCallback
    ) {
        // the first two digits of the pairing key select one of the static geos
        var geo: String? = "NA"
        if (!pairingKey.isNullOrEmpty() && pairingKey.length >= 2) {
            try {
                geo = when (pairingKey.substring(0, 2).toInt()) {
                    1 -> "NA"
                    2 -> "EU"
                    3 -> "AU"
                    4 -> "CA"
                    5 -> "SG"
                    else -> null
                }
            } catch (e: NumberFormatException) {
                // keep the default geo
            }
        }
        // This branch runs only for a key of at least two characters whose numeric prefix is
        // outside 1..5, so the !! and substring below cannot fail.
        if (geo == null) {
            logger.info("flow=[PAIRING_FLOW] message=\"Pairing key prefix not found in static geos.\"")
            val prefix = pairingKey!!.substring(0, 2)
            val regionFinder = RegionFinder()
            // Geos already known locally for this prefix are checked first; a network lookup is
            // made only when none matches.
            val knownGeo = RegionFinder.findRegion(context, prefix)
            if (knownGeo == null) {
                logger.info("flow=[PAIRING_FLOW] message=\"Pairing key prefix not found in dynamic known geos.\"")
                // Adapts the lookup result: an error ends pairing through the caller's callback,
                // and otherwise pairing continues with the geo found.
                val geosCallback = CompletionListener { foundGeo, error ->
                    if (error != null) {
                        callback.onComplete(error)
                    } else {
                        startPairing(context, pairingKey, foundGeo, callback)
                    }
                }
                regionFinder.logger.info("flow=[GEOS] message=\"triggering geos request with prefix {}\"", prefix)
                val geosRequest = GeosRequest(context)
                geosRequest.setGeoId(prefix)
                // GeosRequestCallback receives the finder, the prefix and geosCallback, so the
                // resolved geo reaches startPairing only through geosCallback.
                RequestDispatcher.getOrCreate(context).dispatch(
                    geosRequest,
                    GeosRequestCallback(regionFinder, context, prefix, geosCallback)
                )
            } else {
                logger.info("flow=[PAIRING_FLOW] message=\"Pairing key prefix found in dynamic known geos, geo = {}\"", knownGeo)
                startPairing(context, pairingKey, knownGeo, callback)
            }
        } else {
            startPairing(context, pairingKey, geo, callback)
        }
    }

    /**
     * Chooses between pairing directly and pairing after a device posture check. A posture check
     * starts only when DataManager has the geo enabled and attestation is required for it. If
     * another process holds the integrity throttle, pairing is submitted without a posture instead
     * of waiting.
     */
    fun startPairing(
        context: Context,
        pairingKey: String?,
        geo: String,
        callback: PingOneSDKCallback
    ) {
        logger.info("flow=[PAIRING_FLOW] message=\"Start pairing\" geo={}", geo)
        // A missing push token is only logged; pairing still goes ahead without one.
        if (DataManager.getOrCreate(context).getFcmRegistrationToken() == null) {
            logger.info("flow=[PAIRING_FLOW] message=\"No push token found. Pushless pairing\"")
        }
        if (with(DataManager.getOrCreate(context)) { isGeoEnabled(geo) }  && AttestationChecker.isAttestationRequired(context, geo)) {
            with(PlayIntegrityHelper.getOrCreate(context)) {
                if (throttle.isLocked) {
                    logger.warn("flow=[PAIRING_FLOW] message=\"integrity request already triggered by another process, put pairing request in queue\"")
                    submitPairing(context, pairingKey, geo, callback)
                } else {
                    // The posture and nonce arrive asynchronously and go to
                    // updateDeviceInfoWithCallback, so in this branch pairing is submitted only
                    // after the posture check has produced a result.
                    startPostureCheck { devicePosture, nonce ->
                        updateDeviceInfoWithCallback(
                            context,
                            geo,
                            pairingKey,
                            callback,
                            devicePosture,
                            nonce
                        )
                    }
                }
            }
        } else {
            submitPairing(context, pairingKey, geo, callback)
        }
    }

    /**
     * Sends the posture with the nonce's nonce, random and jti values to the geo, then submits
     * pairing right after that dispatch. AttestationCheckCallback handles the posture response
     * separately from the pairing callback.
     */
    fun updateDeviceInfoWithCallback(
        context: Context,
        geo: String,
        pairingKey: String?,
        callback: PingOneSDKCallback,
        devicePosture: DevicePosture,
        nonce: NonceRecord
    ) {
        val devicePostureRequest = DevicePostureRequest(context, geo).apply {
            setPosture(devicePosture)
            setNonce(nonce.nonce)
            setRandom(nonce.random)
            setJti(nonce.jti)
        }
        RequestDispatcher.getOrCreate(context)
            .dispatch(devicePostureRequest, AttestationCheckCallback(context, geo))
        submitPairing(context, pairingKey, geo, callback)
    }

    /**
     * PairingCallback receives this controller, the geo and the context, so its completion can
     * continue the flow with the same geo.
     */
    fun submitPairing(
        context: Context,
        pairingKey: String?,
        geo: String,
        callback: PingOneSDKCallback
    ) {
        val pairingRequest = PairingRequest(context, pairingKey, geo)
        RequestDispatcher.getOrCreate(context).dispatch(
            pairingRequest,
            PairingCallback(this, geo, context, callback)
        )
    }

    /**
     * Builds the request that completes a pairing, optionally with the initial posture model. A
     * failure to load the TOTP window does not stop the request: each of the three caught
     * exceptions becomes an INTERNAL_ERROR with its own InternalErrorCode in userInfo, and the
     * window name stays null. That error is handed to FinalizePairingCallback together with the
     * request.
     */
    fun finalizePairing(
        context: Context,
        pairingId: String,
        geo: String,
        initialPairingModel: PingOnePostureModel?,
        nonceRecord: NonceRecord?,
        callback: PingOneSDKCallback
    ) {
        logger.info("flow=[PAIRING_FLOW] message=\"Start finalize pairing\" geo={} pairingId={}", geo, pairingId)
        var internalError: PingOneSDKError? = null

        var currentWindowName: String? = null
        try {
            val timeWindow = TotpManager.loadTotpWindow(context)
            // Picks the window that contains the current time; a null window or no match leaves
            // currentWindowName null.
            val currWindow = timeWindow?.findAt(System.currentTimeMillis())
            currentWindowName = currWindow?.name

        } catch (e: TotpSecretMissingException) {
            logger.info(e.message)
            internalError = PingOneSDKError(
                PingOneSDKErrorType.INTERNAL_ERROR.getErrorCode(),
                PingOneSDKErrorType.INTERNAL_ERROR.getErrorMessage()
            )
            internalError.userInfo["InternalErrorCode"] = "30006"
        } catch (e: KeyDecryptException) {
            logger.info(e.message)
            internalError = PingOneSDKError(
                PingOneSDKErrorType.INTERNAL_ERROR.getErrorCode(),
                PingOneSDKErrorType.INTERNAL_ERROR.getErrorMessage()
            )
            internalError.userInfo["InternalErrorCode"] = "30008"
        } catch (e: TotpDecodeException) {
            logger.info(e.message)
            internalError = PingOneSDKError(
                PingOneSDKErrorType.INTERNAL_ERROR.getErrorCode(),
                PingOneSDKErrorType.INTERNAL_ERROR.getErrorMessage()
            )
            internalError.userInfo["InternalErrorCode"] = "30007"
        }

        val request: FinalizePairingRequest?
        if (initialPairingModel == null) {
            // Without an initial posture model a plain finalize request is sent, and any
            // nonceRecord is ignored.
            request = FinalizePairingRequest(context, geo, pairingId, currentWindowName)

        } else {
            request = FinalizePairingWithPostureRequest(context, geo, pairingId, currentWindowName, initialPairingModel)

            // The nonce's random value and jti are attached only when a record was given; with a
            // posture model but no record, the posture-bearing request goes out without them.
            nonceRecord?.let {
                request.setPendingCode(it.random)
                request.sendPosture(it.jti)
            }
        }

        val finalizeCallback = FinalizePairingCallback(
            this,
            context,
            geo,
            callback,
            internalError
        )
        RequestDispatcher.getOrCreate(context).dispatch(request, finalizeCallback)
    }

    /**
     * Extracts the payload from an FCM message and routes it to handleNotificationData. A message
     * that carries the payload entry and a pingidsdk value of "true" in any letter case first runs
     * SdkApiFlows.migrate, and the payload is handled in its completion whatever status or error
     * that reports. Any other message, null included, is handled at once, with a null payload when
     * the entry is absent.
     */
    fun handleRemoteMessage(
        context: Context,
        message: RemoteMessage?,
        callback: PingOneNotificationCallback
    ) {
        logger.info("flow=[PUSH_RECEIVED] message=\"FCM RemoteMessage received\"")
        if (message != null && message.data.containsKey("PingOne") && message.data
                .containsKey("pingidsdk") && (message.data.get("pingidsdk") as String).equals("true", ignoreCase = true)) {
            logger.info("flow=[PUSH_RECEIVED] message=\"FCM V1 migration RemoteMessage received\"")
            SdkApiFlows.migrate(context) { status, pairingInfo, error ->
                logger.info("flow=[CONVERGENCE] message=\"migration process ended with status {}, proceed to remote message handling\"", status.toString())
                handleNotificationData(context, message.data["PingOne"] as String?, callback);
            }
        } else {
            var payload: String? = null
            if (message != null && message.data.containsKey("PingOne")) {
                logger.info("flow=[PUSH_RECEIVED] message=\"keyword found. RemoteMessage was sent from PingOne\"")
                payload = message.data["PingOne"] as String?
            }
            handleNotificationData(context, payload, callback)
        }
    }

    /**
     * Decodes a push payload, verifies it when it is signed, and passes a NotificationObject to
     * the callback only for dry, authentication and cancel_auth pushes, or for a test push reached
     * through the fallback at the end. A null payload reports UNRECOGNIZED_REMOTE_NOTIFICATION,
     * and every other outcome completes with (null, null).
     */
    fun handleNotificationData(
        context: Context?,
        payload: String?,
        callback: PingOneNotificationCallback
    ) {
        if (payload == null) {
            logger.info("flow=[PUSH_RECEIVED] message=\"message data encoded: is null\"")
            val type = PingOneSDKErrorType.UNRECOGNIZED_REMOTE_NOTIFICATION
            callback.onComplete(
                null,
                PingOneSDKError(type.getErrorCode(), type.getErrorMessage())
            )
            return
        }
        logger.info("flow=[PUSH_RECEIVED] message=\"message data encoded: {}\"", payload)

        // try to verify received JWT if signature is included
        try {
            // JwtHelper needs a context, so without one the push cannot be verified and is dropped
            // with (null, null).
            if (context == null) {
                logger.warn("flow=[PUSH_RECEIVED] message=\"Deprecated method usage, can't verify JWT\"")
                callback.onComplete(null, null)
                return
            }
            var verifiedPayload: String?
            val isSigned: Boolean
            // The payload is split on literal dots. Exactly three pieces, after trailing empty
            // ones are dropped, counts as a compact JWT; anything else is treated as unsigned
            // Base64. For example, "a.b.c" gives 3 and is verified, while "a.b." drops its
            // trailing empty piece, gives 2 and is treated as unsigned.
            if (payload.split(Pattern.quote(".").toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray().size != 3) {
                logger.info("flow=[PUSH_RECEIVED] message=\"DRY push type is not signed, can't verify JWT\"")
                isSigned = false
                verifiedPayload = String(Base64.decode(payload, Base64.DEFAULT))
            } else {
                isSigned = true
                // The verification region is read from the token itself, and the same region
                // drives the attestation check that follows verification.
                val signingRegion = RegionUtils.parseRegionFromToken(payload)
                verifiedPayload = JwtHelper.verifyJwt(context, payload, signingRegion)
                logger.info("flow=[CHECK_ATTESTATION] message=\"checking attestation as a result of received push\"")
                checkAttestation(context, signingRegion)
            }
            logger.info("flow=[PUSH_RECEIVED] message=\"received data {}\"", verifiedPayload)
            val notificationObject = NotificationObject(verifiedPayload)
            val pushType = notificationObject.getPushType().lowercase(Locale.ENGLISH)
            // Unsigned payloads are accepted only for the dry type; an unsigned authentication
            // push, for example, is dropped here.
            if (!isSigned && pushType != "dry") {
                logger.warn("flow=[PUSH_RECEIVED] message=\"push of type {} is not signed, ignoring\"", pushType)
                callback.onComplete(null, null)
                return
            }
            when (pushType) {
                "dry" -> {
                    // While a self-test is armed by runNotificationTests, a dry push completes it
                    // before the caller is notified.
                    if(NotificationTestState.enabled) {
                        sendTestNotification()
                    }
                    callback.onComplete(notificationObject, null)
                }
                "authentication", "cancel_auth" -> callback.onComplete(notificationObject, null)
                "extra_verification" -> {
                    logger.info("flow=[PUSH_RECEIVED] message=\"received remote message is of extra verification type\"")
                    // Extra verification is approved silently. The approval's outcome is only
                    // logged, and the caller gets (null, null) without waiting for it.
                    notificationObject.approve(
                        context,
                        "extra_verification",
                        null
                    ) { sdkError: PingOneSDKError? ->
                        logger.info("flow=[PUSH_RECEIVED] message=\"extra verification silent approval sent\"")
                        if (sdkError != null) logger.warn(
                            "flow=[PUSH_RECEIVED] message=\"{}\"",
                            sdkError.message
                        )
                    }
                    callback.onComplete(null, null)
                }
                else -> callback.onComplete(null, null)
            }
            // This return, and those in the first two catch blocks, keep the fallback decode below
            // from running. Only an InvalidJwtException or a StringIndexOutOfBoundsException falls
            // through to it.
            return
        } catch (e: InvalidKeySpecException) {
            logger.error("flow=[PUSH_RECEIVED] message=\"unable to verify JWT signature\"", e)
            callback.onComplete(null, null)
            return
        } catch (e: NoSuchAlgorithmException) {
            logger.error("flow=[PUSH_RECEIVED] message=\"unable to verify JWT signature\"", e)
            callback.onComplete(null, null)
            return
        } catch (e: org.jose4j.jwt.consumer.InvalidJwtException) {
            logger.error("flow=[PUSH_RECEIVED] message=\"invalid JWT\"", e)
        } catch (e: StringIndexOutOfBoundsException) {
            logger.error("flow=[PUSH_RECEIVED] message=\"invalid JWT\"", e)
        }

        // Fallback for a JWT that failed to parse: the whole raw string is Base64-decoded and
        // passed on only when isTest() is true.
        val decodedPayload = String(Base64.decode(payload, Base64.DEFAULT))
        logger.info(decodedPayload)
        val notificationObject = NotificationObject(decodedPayload)
        if (notificationObject.isTest()) {
            if(NotificationTestState.enabled) {
                sendTestNotification()
            }
            callback.onComplete(notificationObject, null)
        } else {
            callback.onComplete(null, null)
        }
    }

    /**
     * Returns a signed JWT of the device's MobilePayload, or null when the device is not trusted
     * or signing throws JoseException. It first starts an attestation check with no geo, and the
     * payload does not wait for that check.
     */
    fun generateMobilePayload(context: Context): String? {
        logger.info("flow=[GENERATE_MOBILE_PAYLOAD] message=\"Generate Mobile Payload called\"")

        if (!DataManager.getOrCreate(context).trusted) {
            logger.warn(
                "flow=[GENERATE_MOBILE_PAYLOAD] message=\"device is not trusted, payload cannot be generated\"")
            return null
        }
        checkAttestation(context, null)
        val mobilePayload = MobilePayload(context)

        try {
            logger.debug("flow=[GENERATE_MOBILE_PAYLOAD] message=\"Generate Mobile Payload executed\" mobilePayload=\"{}\"", mobilePayload.toJson())
            return JwtHelper.signPayload(context, mobilePayload.toJson())
        } catch (g: org.jose4j.lang.JoseException) {
            logger.error("flow=[GENERATE_MOBILE_PAYLOAD] message=\"Error creating mobile payload\"", g)
            return null
        }
    }

    /**
     * Starts a posture check and sends its result only when the device is paired and attestation
     * is required for the geo, which may be null. The early return limits the final log line to
     * the unpaired and not-required cases.
     */
    fun checkAttestation(context: Context, geo: String?) {
        if (!DataManager.getOrCreate(context).paired) {
            AttestationChecker.logger.info("flow=[CHECK_ATTESTATION] message=\"device not paired\"")
        } else if (AttestationChecker.isAttestationRequired(context, geo)) {
            logger.info("flow=[CHECK_ATTESTATION] message=\"triggering Play Integrity request\"")
            PlayIntegrityHelper.getOrCreate(context).startPostureCheck { devicePosture, nonce ->
                sendDevicePosture(context, geo, devicePosture, nonce)
            }
            return
        }
        logger.info("flow=[CHECK_ATTESTATION] message=\"triggering preconditions not met\"")
    }

    /**
     * Performs the same posture dispatch as updateDeviceInfoWithCallback without the pairing step;
     * geo may be null here.
     */
    fun sendDevicePosture(
        context: Context,
        geo: String?,
        devicePosture: DevicePosture,
        nonce: NonceRecord
    ) {
        val devicePostureRequest = DevicePostureRequest(context, geo).apply {
            setPosture(devicePosture)
            setNonce(nonce.nonce)
            setRandom(nonce.random)
            setJti(nonce.jti)
        }
        RequestDispatcher.getOrCreate(context)
            .dispatch(devicePostureRequest, AttestationCheckCallback(context, geo))
    }

    companion object {
        @JvmField
        val logger: Logger = LoggerFactory.getLogger(PingOneFlowController::class.java)

        /**
         * Sends the device metadata together with a hex digest of its JSON. An unpaired device or
         * a hashing failure completes with a null error and sends nothing.
         */
        @JvmStatic
        fun updateMetadata(context: Context, callback: PingOneSDKCallback) {
            logger.info("flow=[UPDATE_METADATA] message=\"start flow of update metadata\"")
            val dataManager: DataManager = DataManager.getOrCreate(context)

            if (!dataManager.paired) {
                logger.info("flow=[UPDATE_METADATA] message=\"device is not paired, end flow\"")
                callback.onComplete(null)
                return
            }
            val deviceMetaData = MetaData(context)

            try {
                // calculate hex code of SHA256 hash.
                val md = MessageDigest.getInstance("SHA256")
                val bytes = md.digest(deviceMetaData.toJson().toByteArray(StandardCharsets.UTF_8))


                val hexString = StringBuilder()

                // Each byte is masked to 0..255 and written as two lowercase hex digits. For
                // example, byte -1 becomes 255 and "ff", and byte 10 becomes "0" plus "a", giving
                // "0a". So each digest byte adds exactly two characters.
                for (b in bytes) {
                    val hex = b.toInt() and 0xff
                    if (hex < 16) {
                        hexString.append("0" + Integer.toHexString(hex))
                    } else {
                        hexString.append(Integer.toHexString(hex))
                    }
                }
                // hexString.toString() is the hex string we want
                MetaDataUpdater(context, hexString.toString()).updateMetadata(
                    hexString.toString(),
                    callback
                )
            } catch (e: NoSuchAlgorithmException) {
                logger.error("flow=[UPDATE_METADATA] message=\"error calculating hash\"", e)
                callback.onComplete(null)
            }
        }

        /**
         * Marks the received-notification test as PASS in slot 5 of the shared test array and
         * reports PASS with all tests to the stored test callback, if there is one. It then
         * disarms the test so later dry pushes do not report again. NotificationTestState.tests
         * must hold at least six entries.
         */
        @JvmStatic
        fun sendTestNotification() {

            var tests = NotificationTestState.tests
            val receivedNotificationResult = NotificationTest.TestResult.PASS
            val type = NotificationTest.TestType.TEST_RECEIVED_NOTIFICATION_INFO
            val testReceivedNotificationTest = NotificationTest()
            testReceivedNotificationTest.setName(type.getTestName())
            testReceivedNotificationTest.setDescription(type.getTestDescription())
            testReceivedNotificationTest.setResult(receivedNotificationResult)
            testReceivedNotificationTest.setResultsInfo(type.getResultsInfo())
            tests.set(5, testReceivedNotificationTest)
            logger.info("flow=[TEST_REMOTE_NOTIFICATION] message=\"test push received successfully\"")
            NotificationTestState.testCallback?.onComplete(receivedNotificationResult, tests, null);
            NotificationTestState.enabled = false
        }

        /**
         * Requests device trust for the first stored region. It completes with no error and sends
         * nothing if trust already exists, if a device_id in pingidsdk.prefs means a migration is
         * pending, or if FeatureFlags.enableDebugLogs is already set. A missing region completes
         * with CONFIGURE_ERROR.
         */
        @JvmStatic
        fun establishTrust(context: Context, callback: PingOneSDKCallback) {
            val dataManager: DataManager = DataManager.getOrCreate(context)
            val trusted = dataManager.isTrusted()
            if (trusted) {
                logger.debug("flow=[CHECK_TRUST] message=\"trust already established\"")
                callback.onComplete(null)
                return
            } else if (context.getSharedPreferences("pingidsdk.prefs", Context.MODE_PRIVATE)
                    .getString("device_id", null) != null
            ) {
                logger.debug("flow=[ESTABLISH_TRUST] message=\"migration expected, trust will be retrieved in devices response afterwards\"")
                callback.onComplete(null)
                return
            } else if (FeatureFlags.enableDebugLogs) {
                logger.debug("flow=[ESTABLISH_TRUST] message=\"trust request already running\"")
                callback.onComplete(null)
                return
            }
            val region: Region? = dataManager.getFirstRegion()

            if (region == null) {
                logger.error("flow=[ESTABLISH_TRUST], message=\"no region is set, abort flow\"")
                val type = PingOneSDKErrorType.CONFIGURE_ERROR
                callback.onComplete(
                    PingOneSDKError(type.getErrorCode(), type.getErrorMessage())
                )
                return
            }

            // The flag is set before dispatch and serves as the in-progress guard checked above;
            // later calls return early while it stays true.
            FeatureFlags.enableDebugLogs = true  // prevent multiple calls

            val trustRequest = TrustRequest(context)
            trustRequest.region = (
                when (region) {
                    Region.NORTH_AMERICA -> "NA"
                    Region.EUROPE -> "EU"
                    Region.CANADA -> "CA"
                    Region.AUSTRALIA -> "AU"
                    Region.SINGAPORE -> "SG"
                }
            )
            RequestDispatcher.getOrCreate(context)
                .dispatch(trustRequest, EstablishTrustCallback(context, region, callback))
        }

        /**
         * Handles a new push token. The same token with the same provider ends early. A paired
         * device sends UpdatePushTokenRequest with the provider's name, and an unpaired device
         * completes at once with no request.
         */
        @JvmStatic
        fun setDeviceToken(
            context: Context,
            deviceToken: String,
            provider: NotificationProvider,
            callback: PingOneSetDeviceTokenCallback
        ) {
            logger.info("flow=[SET_DEVICE_TOKEN] message=\"triggered\"")
            val dataManager: DataManager = DataManager.getOrCreate(context)
            val currentToken = dataManager.getFcmRegistrationToken()
            if (currentToken == deviceToken && SdkPreferences.getNotificationProvider(context) == provider) {
                logger.info("flow=[SET_DEVICE_TOKEN] message=\"token equal to stored, return\"")
                callback.onComplete(null)
                return
            }
            if (dataManager.paired) {
                logger.info("flow=[SET_DEVICE_TOKEN] message=\"update the server with the new token\"")

                val oldTokenCopy = PushTokenLoggerHolder(context)
                val request = UpdatePushTokenRequest(context, deviceToken, provider.name)
                RequestDispatcher.getOrCreate(context).dispatch(
                    request,
                    PushTokenResponseHandler(callback, oldTokenCopy)
                )
            } else {
                logger.info("flow=[SET_DEVICE_TOKEN] message=\"application is not paired, store the token\"")
                callback.onComplete(null)
            }
        }

        /**
         * Stores the new flag only when it differs from the stored one, then triggers
         * updateMetadata with an empty callback, so the metadata result is ignored.
         */
        @JvmStatic
        fun allowPushNotifications(context: Context, isAllowed: Boolean) {
            logger.info("flow=[UPDATE_METADATA] message=\"method called: allowPushNotifications with value {}\"", isAllowed)
            if (SdkPreferences.isNotificationAllowed(context) != isAllowed) {
                SdkPreferences.storeBoolean(context, "allow_notifications", isAllowed)
                updateMetadata(context) {

                }
            }

        }

        /**
         * Sends the user's action for a transaction. A blank token is sent as null; otherwise one
         * leading and one trailing double quote are removed. For example, "\"abc\"" becomes "abc",
         * and "abc\"" becomes "abc".
         */
        @JvmStatic
        fun sendAuthenticationResponse(
            context: Context,
            pairingId: String,
            geo: String,
            transactionId: String,
            token: String,
            action: String,
            callback: PingOneAuthenticationStatusCallback
        ) {

            val unquotedToken = if (StringUtils.isBlank(token)) null else {
                var tokenValue = token
                if (tokenValue.startsWith("\"")) tokenValue = tokenValue.substring(1)
                if (token.endsWith("\"")) tokenValue =
                    tokenValue.substring(0, tokenValue.length - 1)
                tokenValue
            }
            val request = AuthenticationRequest(
                context,
                geo,
                pairingId,
                transactionId,
                unquotedToken,
                action
            )

            // AuthenticationCallback receives the action and geo together with the caller's
            // callback.
            RequestDispatcher.getOrCreate(context)
                .dispatch(request, AuthenticationCallback(callback, action, geo))
        }

        /**
         * Runs the push self-test checks in order and stops at the first hard failure, reporting
         * FAIL with the array as it stands. If all checks pass, it arms NotificationTestState and
         * dispatches TestPushTokenRequest with the stored token. A dry push that arrives while the
         * test is armed completes it through sendTestNotification.
         */
        @JvmStatic
        fun runNotificationTests(
            context: Context,
            geoCode: String,
            callback: PingOneTestRemoteNotificationCallback
        ) {
            // There is one test per TestType in declaration order, each starting as FAIL, so an
            // early return reports every unreached test as failed.
            var tests =
                NotificationTest.TestType.values().map {
                    NotificationTestFactory
                        .createTest(it, NotificationTest.TestResult.FAIL)
                }.toTypedArray()

            val sdkNotificationAllowed: NotificationTest

            //Test 0: Check if SDK is allowed to Push Notifications
            if (SdkPreferences.isNotificationAllowed(context)) {
                sdkNotificationAllowed = NotificationTestFactory.createTest(
                    NotificationTest.TestType.TEST_PUSH_ALLOWED_BY_SDK, NotificationTest.TestResult.PASS
                )
                tests[0] = sdkNotificationAllowed
                logger.info("flow=[TEST_REMOTE_NOTIFICATION] message=\"test 0 is completed successfully\"")
            } else {
                callback.onComplete(NotificationTest.TestResult.FAIL, tests, null)
                return
            }

            //Test 1: Check if device token was set
            val fcmToken: String?
            fcmToken = DataManager.getOrCreate(context).getFcmRegistrationToken()
            if (fcmToken != null) {
                val deviceTokenWasSet = NotificationTestFactory.createTest(
                    NotificationTest.TestType.TEST_DEVICE_TOKEN_WAS_SET,
                    NotificationTest.TestResult.PASS
                )
                tests[1] = deviceTokenWasSet
                logger.info("flow=[TEST_REMOTE_NOTIFICATION] message=\"test 1 is completed successfully\"")
            } else {
                callback.onComplete(NotificationTest.TestResult.FAIL, tests, null)
                return
            }

            //Test 2: check that the notifications permission is enabled for the app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val permissionGranted: Boolean =
                    ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) ==
                            PackageManager.PERMISSION_GRANTED
                if (permissionGranted) {
                    val notificationPermissionEnabled: NotificationTest =
                        NotificationTestFactory
                            .createTest(
                                NotificationTest
                                    .TestType.TEST_NOTIFICATIONS_PERMISSION_ENABLED,
                                NotificationTest.TestResult.PASS
                            )
                    tests[2] = notificationPermissionEnabled
                    logger.info("flow=[TEST_REMOTE_NOTIFICATION] message=\"test 2 is completed successfully on API>=33\"")
                } else {
                    val notificationPermissionEnabled: NotificationTest =
                        NotificationTestFactory
                            .createTest(
                                NotificationTest.TestType
                                    .TEST_NOTIFICATIONS_PERMISSION_ENABLED,
                                NotificationTest.TestResult.WARNING
                            )
                    tests[2] = notificationPermissionEnabled
                }
            } else {
                val notificationPermissionEnabled =
                    NotificationTestFactory
                        .createTest(
                            NotificationTest.TestType.TEST_NOTIFICATIONS_PERMISSION_ENABLED,
                            NotificationTest.TestResult.PASS
                        )
                tests[2] = notificationPermissionEnabled
                logger.info("flow=[TEST_REMOTE_NOTIFICATION] message=\"test 2 is completed successfully\"")
            }

            //Test 3: Network Connection.
            if (NetworkAvailability.isNetworkAvailable(context)) {
                val notificationNetworkConnection =
                    NotificationTestFactory
                        .createTest(
                            NotificationTest.TestType.TEST_NETWORK_CONNECTION,
                            NotificationTest.TestResult.PASS
                        )
                tests[3] = notificationNetworkConnection
                logger.info("flow=[TEST_REMOTE_NOTIFICATION] message=\"test 3 is completed successfully\"")
            } else {
                callback.onComplete(NotificationTest.TestResult.FAIL, tests, null)
                return
            }

            val testPushTokenRequest = TestPushTokenRequest(context, geoCode)
            testPushTokenRequest.pushToken2 = fcmToken
            // The state is armed before dispatch, so a test push that arrives quickly finds the
            // callback and array already in place.
            NotificationTestState.testCallback = (callback);
            NotificationTestState.enabled = (true);
            NotificationTestState.tests = (tests);

            // RemoteNotificationTestCallback receives the same array instance and the same
            // callback that were stored in NotificationTestState.
            RequestDispatcher.getOrCreate(context)
                .dispatch(
                    testPushTokenRequest, RemoteNotificationTestCallback(
                        tests,
                        NotificationTestFactory, callback, geoCode
                    )
                )


        }
    }
}
