/*
 * Holds the static entry points behind the public SDK calls: configure, pair, migrate, remote
 * notification tests, device token registration and log sending. Before starting, each guarded
 * flow checks a FeatureFlags value that it uses as a busy marker: enableDebugLogs for configure,
 * enableTestMode for pairing, enableVerboseLogs for migration, enableTotp for notification tests
 * and enablePushNotifications for log sending. The completion handlers shown here clear their own
 * marker. Pairing and migration also refuse to start while the other is running. Configure and
 * pair first have PingOneFlowController establish trust, then answer through the caller's typed
 * callback.
 */
package com.teltatec.pingidsdkv2

import android.content.Context
import com.teltatec.pingidsdkv2.NotificationTest.TestResult
import com.teltatec.pingidsdkv2.error.PingOneSDKErrorType
import com.teltatec.pingidsdkv2.migration.MigrationStatus
import com.teltatec.pingidsdkv2.types.NotificationProvider
import com.teltatec.pingidsdkv2.types.PairingInfo
import org.slf4j.LoggerFactory
import sdk.core.DataManager
import sdk.core.FeatureFlags
import sdk.core.LogSender
import sdk.core.MigrationManager
import sdk.core.Region
import sdk.core.RequestListener
import sdk.core.SdkPreferences

/**
 * Implements the SDK flows that support API calls.
 */
abstract class SdkApiFlows {

    companion object {
        /**
         * Shared by the flows in this class; the flow-level messages in the callbacks use
         * PingOneFlowController's logger instead.
         */
        @JvmField
        val logger = LoggerFactory.getLogger(SdkApiFlows::class.java)

        /**
         * Configures PingOne SDK.
         *
         * @param context    The context.
         * @param geo        The geographic region. Valid values are defined in [PingOneGeo].
         * @param callback   A callback to get the result.
         */
        fun configure(context: Context, geo: PingOneGeo, callback: PingOne.PingOneSDKCallback) {
            // Region.valueOf throws IllegalArgumentException if the PingOneGeo name has no Region
            // entry of the same name.
            val region = Region.valueOf(geo.name)
            logger.info("flow=[API_CALL] message=\"configure called with parameter {}\"", region.name)

            // enableDebugLogs is not set here; EstablishTrustCallback clears it, and while it is
            // set configure reports success without doing anything.
            if (FeatureFlags.enableDebugLogs) {
                logger.warn("flow=[API_CALL] message=\" configure API called while running\"")
                callback.onComplete(null)
                return
            }

            val dataManager = DataManager.getOrCreate(context)
            // The first region is fixed once stored: after NORTH_AMERICA, a call with EUROPE fails
            // with CANNOT_UPDATE_GEO, while NORTH_AMERICA again goes on to re-establish trust.
            if (dataManager.getFirstRegion() != null && dataManager.getFirstRegion() != region) {
                 logger.debug("flow=[API_CALL] message=\"configure called with parameter {}. \"", region.name)
                 val error = PingOneSDKError(PingOneSDKErrorType.CANNOT_UPDATE_GEO.errorCode, PingOneSDKErrorType.CANNOT_UPDATE_GEO.errorMessage)
                 callback.onComplete(error)
                 return
            }

            // The region is stored before trust is attempted, so it stays recorded even when trust
            // fails.
            dataManager.setFirstRegion(region)
            PingOneFlowController.establishTrust(context) { error ->
                if (error != null) {
                    logger.error("flow=[API_CALL] message=\"trust was not established\" error=\"{}\"", error.message)
                    callback.onComplete(error)
                } else {
                    logger.info("flow=[API_CALL] message=\"trust established\"")
                    callback.onComplete(null)
                }
            }
        }

        /**
         * Runs the pairing flow.
         *
         * @param context           The context.
         * @param pairingKey        The pairing key.
         * @param callback          A callback which receives the pairing information or the encountered
         *                          error.
         */
        fun pair(context: Context, pairingKey: String?, callback: PingOne.PingOneSDKCallback) {
            logger.info("flow=[API_CALL] message=\"pairing\"")
            
            // Each early return answers pairing-subtype callbacks with null pairing info and the
            // error, and plain callbacks with the error alone.
            if (FeatureFlags.enableTestMode) {
                logger.warn("flow=[API_CALL] message=\"pairing called while running\"")
                val error = PingOneSDKError(PingOneSDKErrorType.PAIRING_ALREADY_RUNNING.errorCode, PingOneSDKErrorType.PAIRING_ALREADY_RUNNING.errorMessage)
                if (callback is PingOne.PingOneSDKPairingCallback) {
                    callback.onComplete(null, error)
                } else {
                    callback.onComplete(error)
                }
                return
            }

            if (FeatureFlags.enableVerboseLogs) {
                 logger.warn("flow=[API_CALL] message=\"pairing called while migration was running\"")
                 val error = PingOneSDKError(PingOneSDKErrorType.MIGRATION_ALREADY_RUNNING.errorCode, PingOneSDKErrorType.MIGRATION_ALREADY_RUNNING.errorMessage)
                 if (callback is PingOne.PingOneSDKPairingCallback) {
                    callback.onComplete(null, error)
                } else {
                    callback.onComplete(error)
                }
                return
            }
            
            // The pairing marker is set before trust starts, so a second pair call or a migrate
            // call during the flow is rejected.
            FeatureFlags.enableTestMode = true
            
            // PairingFlow is the request listener, so it receives either the controller or the
            // trust error through runWithSdk.
            val flow = PairingFlow(context, pairingKey, callback)
            runWithSdk(context, flow)
        }

        /**
         * Establishes trust and then hands a new flow controller, or the encountered error, to the request.
         */
        fun runWithSdk(context: Context, request: RequestListener) {
            // The controller is created up front and handed over only when trust succeeds; on
            // failure the request gets the error instead.
            val controller = PingOneFlowController()
            logger.info("flow=[API_CALL] message=\"called {}\"", request.name)

            PingOneFlowController.establishTrust(context) { error ->
                if (error != null) {
                    request.onError(error)
                } else {
                    request.onResponse(controller)
                }
            }
        }

        /**
         * Runs the migration flow.
         *
         * @param context   The context.
         * @param callback  A callback to get the migration status and associated information or encountered error.
         */
        fun migrate(context: Context, callback: PingOne.PingOneMigrationStatusCallback) {
            logger.info("flow=[API_CALL] message=\"convergence\"")
            
            // Because of the order of these checks, a running migration is reported first; both
            // cases answer IN_PROGRESS with no pairing info.
            if (FeatureFlags.enableVerboseLogs) {
                logger.warn("flow=[API_CALL] message=\"migration called while running\"")
                val error = PingOneSDKError(PingOneSDKErrorType.MIGRATION_ALREADY_RUNNING.errorCode, PingOneSDKErrorType.MIGRATION_ALREADY_RUNNING.errorMessage)
                callback.onComplete(MigrationStatus.IN_PROGRESS, null, error)
                return
            }

            if (FeatureFlags.enableTestMode) {
                logger.warn("flow=[API_CALL] message=\"migration called while pairing is running\"")
                val error = PingOneSDKError(PingOneSDKErrorType.PAIRING_ALREADY_RUNNING.errorCode, PingOneSDKErrorType.PAIRING_ALREADY_RUNNING.errorMessage)
                callback.onComplete(MigrationStatus.IN_PROGRESS, null, error)
                return
            }

            // Setting this marker also makes PairingCallback store region and trust state on a
            // successful pairing, until onMigrationComplete clears it.
            FeatureFlags.enableVerboseLogs = true
            logger.info("flow=[CONVERGENCE] message=\"start migration process\"")
            
            val manager = MigrationManager()
            // The migration outcome goes through onMigrationComplete, so the marker is cleared
            // after the caller is answered.
            manager.runMigration(context) { status, pairingInfo, error ->
                onMigrationComplete(callback, status, pairingInfo, error)
            }
        }

        /**
         * Runs a remote notification test on a specific PingOne region.
         *
         * @param context     The context.
         * @param geo         The PingOneGeo region to run this on.
         * @param callback    A callback to get the test results or encountered error.
         */
        fun testRemoteNotification(context: Context, geo: PingOneGeo, callback: PingOne.PingOneTestRemoteNotificationCallback) {
            val geoRegion = Region.valueOf(geo.name)
            logger.info("flow=[API_CALL] message=\"testRemoteNotification called on region {}\"", geoRegion)
            
            // The when is exhaustive over Region, so a new Region entry will not compile until it
            // gets a geo code here.
            val geoCode = when (geoRegion) {
                Region.NORTH_AMERICA -> "NA"
                Region.EUROPE -> "EU"
                Region.CANADA -> "CA"
                Region.AUSTRALIA -> "AU"
                Region.SINGAPORE -> "SG"
            }

            // The paired check comes before the busy check, so a call on an unpaired geo neither
            // sets nor depends on the enableTotp marker.
            if (!DataManager.getOrCreate(context).isGeoEnabled(geoCode)) {
                logger.warn("flow=[API_CALL] message=\"testRemoteNotification: device is unpaired, no tests triggered\"")
                val error = PingOneSDKError(PingOneSDKErrorType.DEVICE_IS_NOT_PAIRED.errorCode, PingOneSDKErrorType.DEVICE_IS_NOT_PAIRED.errorMessage)
                callback.onComplete(TestResult.FAIL, null, error)
                return
            }

            if (FeatureFlags.enableTotp) {
                logger.warn("flow=[API_CALL] message=\"testRemoteNotification called while running\"")
                val error = PingOneSDKError(PingOneSDKErrorType.TEST_REMOTE_NOTIFICATION_ALREADY_RUNNING.errorCode, PingOneSDKErrorType.TEST_REMOTE_NOTIFICATION_ALREADY_RUNNING.errorMessage)
                callback.onComplete(TestResult.FAIL, null, error)
                return
            }

            // Cleared only in onTestRemoteNotificationComplete, after the results are merged.
            FeatureFlags.enableTotp = true
            logger.info("flow=[TEST_REMOTE_NOTIFICATION] message=\"start testRemoteNotification\"")
            
            // The tests run against the chosen geo code and report through
            // onTestRemoteNotificationComplete, which merges the per-test results into one status.
            PingOneFlowController.runNotificationTests(context, geoCode) { result, tests, error ->
                onTestRemoteNotificationComplete(callback, result, tests, error)
            }
        }

        /**
         * Sets the device token.
         *
         * @param context           The context.
         * @param token             The token.
         * @param provider          The notification provider. Valid values are defined in [NotificationProvider].
         * @param callback          A callback to get the device registration status.
         */
        fun setDeviceToken(context: Context, token: String, provider: NotificationProvider?, callback: PingOne.PingOneSetDeviceTokenCallback) {
             logger.info("flow=[API_CALL] message=\"setDeviceToken\"")
             var providerToUse = provider
             // A null provider becomes FCM, and that value is what onDeviceTokenSet stores.
             if (providerToUse == null) {
                 logger.info("flow=[API_CALL] message=\"setDeviceToken called with no provider. Set to FCM(default)\"")
                 providerToUse = NotificationProvider.FCM
             }
             
             // Registration errors are passed on unchanged; the token is stored locally only after
             // a clean result.
             PingOneFlowController.setDeviceToken(context, token, providerToUse) { errors ->
                 onDeviceTokenSet(context, token, providerToUse, callback, errors)
             }
        }

        /**
         * Sends the SDK logs.
         *
         * @param context       The context.
         * @param callback      A callback to get the result.
         */
        fun sendLogs(context: Context, callback: PingOne.PingOneSendLogsCallback) {
            logger.info("flow=[API_CALL] message=\"sendLogs\"")
            
            if (FeatureFlags.enablePushNotifications) {
                logger.warn("flow=[API_CALL] message=\"sendLogs called while running\"")
                return
            }

            FeatureFlags.enablePushNotifications = true

            // The wrapper routes the sender's result through onSendLogsComplete, so the marker is
            // cleared before the caller's callback runs.
            val sendLogsCallback = PingOne.PingOneSendLogsCallback { logsKey, error ->
                onSendLogsComplete(callback, logsKey, error)
            }

            PingOneFlowController.logger.info("flow=[SEND_LOGS] message=\"send logs API is called\"")
            val sender = LogSender(context)
            sender.sendLogs(sendLogsCallback)
        }
        
        fun onSendLogsComplete(callback: PingOne.PingOneSendLogsCallback, logsKey: String?, error: PingOneSDKError?) {
             // Clearing before the callback lets the caller start another send from inside it.
             FeatureFlags.enablePushNotifications = false
             callback.onComplete(logsKey, error)
        }

        fun onTestRemoteNotificationComplete(callback: PingOne.PingOneTestRemoteNotificationCallback, status: TestResult?, responses: Array<NotificationTest>?, error: PingOneSDKError?) {
             // Results are delivered only while enableTotp is set; a completion arriving after it
             // was cleared does nothing.
             if (FeatureFlags.enableTotp) {
                logger.info("flow=[TEST_REMOTE_NOTIFICATION] message=\"testRemoteNotification flow completed successfully, return the results to the calling app\"")
                // A failed test decides the overall result, otherwise any warning does
                var finalStatus = status ?: TestResult.PASS
                // Results PASS, WARNING, FAIL give FAIL, and PASS, WARNING give WARNING. Null or
                // empty responses leave the run's own status. A FAIL ends the scan because nothing
                // outranks it.
                if (responses != null) {
                    for (r in responses) {
                        if (r.getResult() == TestResult.WARNING && finalStatus != TestResult.FAIL) finalStatus = TestResult.WARNING
                        else if (r.getResult() == TestResult.FAIL) {
                            finalStatus = TestResult.FAIL
                            break
                        }
                    }
                }
                // The marker is cleared before the callback, so the caller may start a new test
                // from inside it.
                FeatureFlags.enableTotp = false
                callback.onComplete(finalStatus, responses, error)
            }
        }

        fun onMigrationComplete(callback: PingOne.PingOneMigrationStatusCallback, status: MigrationStatus?, pairingInfo: PairingInfo?, error: PingOneSDKError?) {
             // The callback runs before the marker is cleared, so a migrate or pair call made from
             // inside it is still rejected as migration running.
             callback.onComplete(status, pairingInfo, error)
             FeatureFlags.enableVerboseLogs = false
        }
        
        fun onDeviceTokenSet(context: Context, token: String, provider: NotificationProvider?, callback: PingOne.PingOneSetDeviceTokenCallback, errors: Array<PingOneSDKError>?) {
             // Only a null array counts as success: an empty array still skips storing the token
             // and provider.
             if (errors == null) {
                 logger.info("flow=[SET_DEVICE_TOKEN] message=\"successfully completed the flow, storing token\"")
                 val dm = DataManager.getOrCreate(context)
                 dm.setFcmToken(token)
                 if (provider != null) {
                     // The provider name is kept under the notification_provider preference key,
                     // for example FCM when the caller passed null.
                     SdkPreferences.storeStringValue(context, "notification_provider", provider.name)
                 }
             }
             // The callback receives the errors as given, whether or not the token was stored.
             callback.onComplete(errors)
        }
    }
}
