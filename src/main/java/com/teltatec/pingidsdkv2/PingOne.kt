/*
 * Static entry point of the SDK: the companion object exposes each public operation and mostly
 * forwards to SdkApiFlows or a new PingOneFlowController, while the nested fun interfaces define
 * how results come back asynchronously. A few operations are handled inline: authentication parses
 * the code's data center twice before dispatching a claim request, one-time passcodes are read
 * from stored TOTP state, ID tokens are decoded into an enrollment model with Gson, and local data
 * removal wipes keystore entries, then preferences, then DataManager state. Results and failures
 * are delivered through the caller's callback, not thrown.
 */
package com.teltatec.pingidsdkv2

import android.content.Context
import androidx.annotation.NonNull
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.teltatec.pingidsdkv2.error.PingOneSDKErrorType
import com.teltatec.pingidsdkv2.migration.MigrationStatus
import com.teltatec.pingidsdkv2.types.NotificationProvider
import com.teltatec.pingidsdkv2.types.OneTimePasscodeInfo
import com.teltatec.pingidsdkv2.types.PairingInfo
import org.json.JSONException
import org.json.JSONObject
import sdk.core.AuthenticationCallbackAdapter
import sdk.core.ClaimAuthCodeRequest
import sdk.core.DataCenterParser
import sdk.core.DataManager
import sdk.core.EnrollmentResponse
import sdk.core.JwtHelper
import sdk.core.KeyDecryptException
import sdk.core.KeyStoreManager
import sdk.core.PreferenceWriter
import sdk.core.RequestDispatcher
import sdk.core.SdkPreferences
import sdk.core.StringUtils
import sdk.core.TotpDecodeException
import sdk.core.TotpManager
import sdk.core.TotpSecretMissingException
import java.io.IOException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.util.EnumMap

open class PingOne {
    fun interface PingOneSDKCallback {
        fun onComplete(error: PingOneSDKError?)
    }

    /**
     * Only the array overload is abstract, so a lambda implements it; the deprecated single-error
     * overload has an empty default body, and GetDeviceInfoFlow calls both.
     */
    fun interface PingOneGetInfoCallback {
        @Deprecated("2.0.0")
        fun onComplete(info: JsonObject?, error: PingOneSDKError?) {}

        fun onComplete(info: JsonObject?, @NonNull errors: Array<PingOneSDKError>)
    }

    /**
     * The inherited error-only method is overridden with a no-op, so the PairingInfo overload
     * stays the single abstract method a lambda can implement.
     */
    fun interface PingOneSDKPairingCallback : PingOneSDKCallback {
        fun onComplete(info: PairingInfo?, error: PingOneSDKError?)

        override fun onComplete(error: PingOneSDKError?) {}
    }

    fun interface PingOneNotificationCallback {
        fun onComplete(notification: NotificationObject?, error: PingOneSDKError?)
    }

    fun interface PingOneGenerateMobilePayloadCallback {
        fun onComplete(payload: String?, error: PingOneSDKError?)
    }

    fun interface PingOnePairingObjectCallback {
        fun onComplete(pairing: PairingObject?, error: PingOneSDKError?)
    }

    fun interface PingOneAuthenticationCallback {
        fun onComplete(authentication: AuthenticationObject?, error: PingOneSDKError?)
    }

    fun interface PingOneTestRemoteNotificationCallback {
        fun onComplete(@NonNull result: NotificationTest.TestResult, tests: Array<NotificationTest>?, error: PingOneSDKError?)
    }

    fun interface PingOneSetDeviceTokenCallback {
        fun onComplete(errors: Array<PingOneSDKError>?)
    }

    fun interface PingOneMigrationStatusCallback {
        fun onComplete(status: MigrationStatus?, info: PairingInfo?, error: PingOneSDKError?)
    }

    fun interface PingOneOneTimePasscodeCallback {
        fun onComplete(info: OneTimePasscodeInfo?, error: PingOneSDKError?)
    }

    fun interface PingOneAuthenticationStatusCallback {
        fun onComplete(status: String?, error: PingOneSDKError?)
    }

    fun interface PingOneSendLogsCallback {
        fun onComplete(logs: String?, error: PingOneSDKError?)
    }

    companion object {
        @JvmStatic
        fun configure(@NonNull context: Context, @NonNull geo: PingOneGeo, @NonNull callback: PingOneSDKCallback) {
            SdkApiFlows.configure(context, geo, callback)
        }

        @Deprecated("Use pair with a PingOneSDKPairingCallback")
        @JvmStatic
        fun pair(context: Context, pairingKey: String?, callback: PingOneSDKCallback) {
            SdkApiFlows.pair(context, pairingKey, callback)
        }

        @JvmStatic
        fun pair(context: Context, pairingKey: String?, callback: PingOneSDKPairingCallback) {
            SdkApiFlows.pair(context, pairingKey, callback)
        }

        @JvmStatic
        fun generateMobilePayload(context: Context, callback: PingOneGenerateMobilePayloadCallback) {
            // Goes through SdkApiFlows.runWithSdk with MobilePayloadFlow as the listener, the same
            // route getInfo takes with GetDeviceInfoFlow; the payload arrives via the callback.
            SdkApiFlows.runWithSdk(context, MobilePayloadFlow(context, callback))
        }

        @Deprecated("2.0.0")
        @JvmStatic
        fun generateMobilePayload(context: Context?): String? {
            // Synchronous variant: a fresh controller builds the payload and returns it directly
            // instead of through a callback.
            return PingOneFlowController().generateMobilePayload(context!!)
        }

        @JvmStatic
        @Deprecated("Use processRemoteNotification with a Context")
        fun processRemoteNotification(message: RemoteMessage?, callback: PingOneNotificationCallback) {
            processRemoteNotification(null, message, callback)
        }

        @JvmStatic
        fun processRemoteNotification(context: Context?, message: RemoteMessage?, callback: PingOneNotificationCallback) {
            PingOneFlowController().handleRemoteMessage(context!!, message, callback)
        }

        @JvmStatic
        fun processRemoteNotification(context: Context?, messageData: String?, callback: PingOneNotificationCallback) {

            val flowController = PingOneFlowController()

            PingOneFlowController.logger.info("flow=[PUSH_RECEIVED] message=\"HMS MessageData received\"")
            var pushMessage: String? = null

            // Only data containing the text PingOne is parsed; anything else leaves pushMessage
            // null.
            if (messageData?.contains("PingOne") == true) {
                PingOneFlowController.logger.info("flow=[PUSH_RECEIVED] message=\"keyword found. messageData was sent from PingOne\"")

                try {
                    val jsonObject = JSONObject(messageData)
                    // A missing or JSON-null PingOne key yields null, as does a parse failure
                    // caught below.
                    pushMessage = if (!jsonObject.isNull("PingOne")) {
                        jsonObject.getString("PingOne")
                    } else {
                        null
                    }
                } catch (ex: JSONException) {
                    PingOneFlowController.logger.error("flow=[PUSH_RECEIVED] message=\"unable to getString from jsonObject\"", ex)
                }
            }
            // Called even when pushMessage is null, so the controller decides how non-PingOne or
            // unreadable data is reported.
            flowController.handleNotificationData(context, pushMessage, callback)
        }

        @JvmStatic
        fun allowPushNotifications(context: Context, allow: Boolean) {
            PingOneFlowController.allowPushNotifications(context, allow)
        }

        @JvmStatic
        fun authenticate(context: Context, authenticationCode: String?, callback: PingOneAuthenticationCallback) {
            SdkApiFlows.logger.info("flow=[API_CALL] message=\"authenticate\"")
            val dataCenterParser = DataCenterParser()
            val flowController = PingOneFlowController()

            PingOneFlowController.logger.info("flow=[AUTHENTICATION_FLOW] message=\"Start authentication\"")


            // The raw code, with null treated as empty, is parsed first to find its region; that
            // geo must be enabled on this device or the call ends with DEVICE_IS_NOT_PAIRED.
            val firstRegion = DataCenterParser.parseDataCenter(context, authenticationCode ?: "")

            if (firstRegion != null && DataManager.getOrCreate(context).isGeoEnabled(firstRegion)) {
                PingOneFlowController.logger.info("flow=[AUTHENTICATION_FLOW] message=\"Start authentication\"")
                // Attestation is checked for that region before the code is claimed.
                flowController.checkAttestation(context, firstRegion)
                var authCode = authenticationCode
                // A link form is reduced to its value, for example
                // pingonesdk?authentication_code=abc becomes abc.
                if (authCode != null && authCode.contains("pingonesdk?authentication_code")) {

                    // skip the parameter name and the '=' that follows it
                    authCode = try {
                        authCode.substring(authCode.indexOf("pingonesdk?authentication_code") + 31)
                    } catch (indEx: IndexOutOfBoundsException) {
                        // If the text ends right at the parameter name, the start index 31 exceeds
                        // the length 30, substring throws, and the null code is reported below as
                        // AUTHENTICATION_CODE_INVALID.
                        null
                    }
                }

                if (authCode == null) {
                    val type = PingOneSDKErrorType.AUTHENTICATION_CODE_INVALID
                    callback.onComplete(null, PingOneSDKError(type.errorCode, type.errorMessage))
                } else {
                    // The stripped code is parsed again; this second region, not the first, is the
                    // one the claim request and adapter use.
                    val secondRegion = DataCenterParser.parseDataCenter(context, authCode)
                    if (secondRegion == null) {
                        val type = PingOneSDKErrorType.AUTHENTICATION_CODE_INVALID
                        callback.onComplete(null, PingOneSDKError(type.errorCode, type.errorMessage))
                    } else {
                        val claimRequest = ClaimAuthCodeRequest(context, authCode, secondRegion)
                        val dispatcher = RequestDispatcher.getOrCreate(context)
                        val adapter = AuthenticationCallbackAdapter(dataCenterParser, secondRegion, callback)
                        // The adapter receives the claim response together with the parser, region
                        // and caller's callback.
                        dispatcher.dispatch(claimRequest, adapter)
                    }
                }
            } else {
                // firstRegion may be null here, and then the log shows null.
                PingOneFlowController.logger.info("flow=[AUTHENTICATION_FLOW] message=\"Device is not paired to the region {}\"", firstRegion)
                val type = PingOneSDKErrorType.DEVICE_IS_NOT_PAIRED
                callback.onComplete(null, PingOneSDKError(type.errorCode, type.errorMessage))
            }
        }

        @JvmStatic
        fun getInfo(context: Context, callback: PingOneGetInfoCallback) {
            SdkApiFlows.runWithSdk(context, GetDeviceInfoFlow(context, callback))
        }

        @JvmStatic
        fun getOneTimePassCode(context: Context, callback: PingOneOneTimePasscodeCallback) {
            val totpManager: TotpManager = TotpManager.getInstance()
            val prefs = SdkPreferences.getInstance()
            val secret = SdkPreferences.getStringValue(context, "totp_secret")
            val enabled = context.getSharedPreferences("pingidsdkv2.prefs", Context.MODE_PRIVATE).getBoolean("totp_state", false)
            // Checks run in order, so the first failure decides the error: not paired, then a
            // blank stored secret (internal code 30006), then TOTP not enabled, where a missing
            // totp_state counts as disabled.
            val error = when {
                !DataManager.getOrCreate(context).isPaired() -> {
                    val type = PingOneSDKErrorType.DEVICE_IS_NOT_PAIRED
                    PingOneSDKError(type.errorCode, type.errorMessage)
                }

                StringUtils.isBlank(secret) -> {
                    val type = PingOneSDKErrorType.INTERNAL_ERROR
                    val internalError = PingOneSDKError(type.errorCode, type.errorMessage)
                    internalError.userInfo["InternalErrorCode"] = "30006"
                    internalError
                }

                !enabled -> {
                    val type = PingOneSDKErrorType.PASSCODE_NOT_VERIFIED
                    PingOneSDKError(type.errorCode, type.errorMessage)
                }

                else -> null
            }
            if (error != null) {
                PingOneFlowController.logger.info(error.message)
                callback.onComplete(null, error)
                return
            } else {
                // Loading failures map to internal codes: missing secret 30006 as in the
                // pre-check, key decryption 30008, decoding 30007; any other exception propagates
                // to the caller.
                try {
                    val timeWindow = TotpManager.loadTotpWindow(context)
                    // With no stored window the callback gets null info and a null error rather
                    // than a failure.
                    val oneTimePassCode = if (timeWindow != null) {
                        val now = System.currentTimeMillis()
                        // The code is the window entry covering the current time; if none covers
                        // it, otp is null while validity still comes from the window end.
                        val otp = timeWindow.findAt(now)?.name
                        val validity = timeWindow.end
                        // window_size reads as -1 when it was never stored.
                        val windowSize = context.getSharedPreferences("pingidsdkv2.prefs", Context.MODE_PRIVATE).getInt("window_size", -1)
                        OneTimePasscodeInfo(otp, validity, windowSize)
                    } else {
                        null
                    }
                    callback.onComplete(oneTimePassCode, null)
                } catch (ex: TotpSecretMissingException) {
                    PingOneFlowController.logger.error(ex.message)
                    val type = PingOneSDKErrorType.INTERNAL_ERROR
                    val internalError = PingOneSDKError(type.errorCode, type.errorMessage)
                    internalError.userInfo["InternalErrorCode"] = "30006"
                    callback.onComplete(null, internalError)
                } catch (ex: KeyDecryptException) {
                    PingOneFlowController.logger.info(ex.message)
                    val type = PingOneSDKErrorType.INTERNAL_ERROR
                    val internalError = PingOneSDKError(type.errorCode, type.errorMessage)
                    internalError.userInfo["InternalErrorCode"] = "30008"
                    callback.onComplete(null, internalError)
                } catch (ex: TotpDecodeException) {
                    PingOneFlowController.logger.info(ex.message)
                    val type = PingOneSDKErrorType.INTERNAL_ERROR
                    val internalError = PingOneSDKError(type.errorCode, type.errorMessage)
                    internalError.userInfo["InternalErrorCode"] = "30007"
                    callback.onComplete(null, internalError)
                }
            }
        }

        @JvmStatic
        fun migrateFromPingID(context: Context, callback: PingOneMigrationStatusCallback) {
            SdkApiFlows.migrate(context, callback)
        }

        @JvmStatic
        fun testRemoteNotification(
            context: Context,
            geo: PingOneGeo?,
            callback: PingOneTestRemoteNotificationCallback
        ) {
            SdkApiFlows.testRemoteNotification(context, geo!!, callback)
        }

        @JvmStatic
        fun setDeviceToken(
            context: Context,
            token: String?,
            provider: NotificationProvider,
            callback: PingOneSetDeviceTokenCallback
        ) {
            // A null token is passed on as an empty string rather than rejected here.
            SdkApiFlows.setDeviceToken(context, token ?: "", provider, callback)
        }

        @Deprecated("Has no effect")
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun setSafetyNetApiKey(context: Context?, safetyNetApiKey: String?) {
            val logger = SdkApiFlows.logger
            // Only logs a warning; the key is neither stored nor used.
            logger.warn("flow=[API_CALL] message=\"Deprecated method call - setSafetyNetApiKey\"")
        }

        @JvmStatic
        fun setGooglePlayIntegrityProjectNumber(context: Context, googlePlayIntegrityProjectNumber: String?) {
            val dm = DataManager.getOrCreate(context)
            // Both the cached value on the shared DataManager and the encrypted preference are
            // updated; removePingOneLocalData later resets the cached copy to null.
            dm.cachedGcpn = googlePlayIntegrityProjectNumber
            PreferenceWriter.saveEncryptedPreference(dm.context, dm.gcpnKey, googlePlayIntegrityProjectNumber)
        }

        @JvmStatic
        fun sendLogs(context: Context, callback: PingOneSendLogsCallback) {
            SdkApiFlows.sendLogs(context, callback)
        }

        @JvmStatic
        fun removePingOneLocalData(@NonNull context: Context) {
            // Deletes the RSA and EC key pairs under their DataManager aliases plus two
            // fixed-alias keys from the Android keystore.
            try {
                val keyStore = KeyStore.getInstance("AndroidKeyStore")
                keyStore.load(null)
                val dm = DataManager.getOrCreate(context)
                keyStore.deleteEntry(dm.getRsaKeyPairAlias())
                keyStore.deleteEntry(dm.getEcKeyPairAlias())
                keyStore.deleteEntry("P14CKeyAES")
                keyStore.deleteEntry("PingIDKey4New")
                KeyStoreManager.logger.info("flow=[REMOVE_LOCAL_DATA] message=\"PingOne keyPairs deleted from keystore\"")
            } catch (ex: Exception) {
                // Keystore-related failures are only logged so that clearing preferences and state
                // below still runs; any other exception aborts the removal.
                when (ex) {
                    is KeyStoreException, is CertificateException, is IOException, is NoSuchAlgorithmException ->
                        KeyStoreManager.logger.error("flow=[REMOVE_LOCAL_DATA] message=\"error clearing keystore entries: {}\"", ex.message)
                    else -> throw ex
                }
            }
            // Current and legacy preferences are cleared before the in-memory fields are reset,
            // leaving the shared DataManager unpaired, untrusted, with no cached project number, a
            // zero update time and empty known and paired geo lists.
            SdkPreferences.clearAllPrefs(context)
            SdkPreferences.clearLegacyPrefs(context)
            val dm = DataManager.getOrCreate(context)
            dm.paired = false
            dm.setTrusted(false)
            dm.cachedGcpn = null
            dm.lastUpdateTime = 0L
            dm.setKnownGeos(ArrayList())
            dm.setPairedGeos(ArrayList())
            dm.logger.debug("message=\"cleared all local data\"")
        }

        @JvmStatic
        fun processIdToken(idToken: String?, callback: PingOnePairingObjectCallback) {
            PingOneFlowController.logger.debug("flow=[OIDC_AUTH] message=\"received OIDC token\"")

            // A null token is decoded as an empty string, and only its payload is read into the
            // enrollment model.
            val jsonString = JwtHelper.decodeUnverifiedPayload(idToken ?: "")

            val model = Gson().fromJson(jsonString, EnrollmentResponse::class.java)
            // A missing model or enrollment object yields neither a pairing nor an error, so
            // callers must handle both being null.
            if (model == null) {
                PingOneFlowController.logger.info("flow=[OIDC_AUTH] message=\"No enrollment model in token\"")
                callback.onComplete(null, null)
            } else if (model.enrollment == null) {
                PingOneFlowController.logger.info("flow=[OIDC_AUTH] message=\"No enrollment object in the enrollment model within token\"")
                callback.onComplete(null, null)
            } else if (model.enrollment.pairingKey == null) {
                PingOneFlowController.logger.warn("flow=[OIDC_AUTH] message=\"No pairing key in the enrollment object\"")
                // When the pairing key is missing, the enrollment's error details are cleared
                // before PAIRING_KEY is reported.
                model.enrollment.clearErrorDetails()
                PingOneFlowController.logger.warn("flow=[OIDC_AUTH] message=\"there was no error details in the enrollment object\"")
                val type = PingOneSDKErrorType.PAIRING_KEY
                callback.onComplete(null, PingOneSDKError(type.errorCode, type.errorMessage))
            } else {
                PingOneFlowController.logger.info("flow=[OIDC_AUTH] message=\"pairing key found, return it to the calling app\"")
                val pairing = PairingObject(model.enrollment.pairingKey)
                callback.onComplete(pairing, null)
            }
        }
    }
}
