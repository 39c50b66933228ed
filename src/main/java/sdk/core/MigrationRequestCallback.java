/*
 * Receives one of three outcomes for the migration pairing key request. onSuccess parses the body
 * into DeviceDetails and saves each non-null field through DataManager: device ID, installed app
 * ID, application name and environment ID. It then starts pairing with the returned pairing key
 * and a MigrationPairingCallback built from this object. onFailure and onException log through
 * MigrationManager's logger and pass an error tagged with the region name to
 * MigrationManager.handleMigrationFailure, together with the caller's callback.
 */
package sdk.core;

import android.content.Context;

import com.google.gson.Gson;
import com.teltatec.pingidsdkv2.PingOne;
import com.teltatec.pingidsdkv2.PingOneFlowController;
import com.teltatec.pingidsdkv2.PingOneSDKError;

/**************************************************************************************************
 * MigrationRequestCallback handles the result of the migration pairing key request.
 * On success it stores the returned device details and continues with pairing,
 * on failure or exception it reports the error to the migration callback.
 *
 */
public final class MigrationRequestCallback implements ResponseCallback {
    /**
     * These fields are public and final, and MigrationPairingCallback receives this whole object.
     */
    public final Region region;
    public final PingOne.PingOneMigrationStatusCallback callback;
    public final Context context;
    public final MigrationManager migrationManager;

    public MigrationRequestCallback(MigrationManager migrationManager, final Context context, final PingOne.PingOneMigrationStatusCallback pingOneMigrationStatusCallback, Region region) {
        this.migrationManager = migrationManager;

        this.context = context;
        this.callback = pingOneMigrationStatusCallback;
        this.region = region;
    }

    @Override
    public final void onSuccess(String body) {
        Gson gson = new Gson();
        final DeviceDetails deviceDetails = gson.fromJson(body, DeviceDetails.class);

        // store the received device details
        if (deviceDetails.getDeviceId() != null) {
            DataManager dataManager = DataManager.Companion.getOrCreate(context);
            String deviceId = deviceDetails.getDeviceId();
            dataManager.setMobileDeviceId(deviceId);
        }
        // Application ID and name are checked separately, so either can be saved without the
        // other.
        if (deviceDetails.getApplication() != null && deviceDetails.getApplication().getId() != null) {
            DataManager.Companion.getOrCreate(context).setInstalledAppId(deviceDetails.getApplication().getId());
        }
        if (deviceDetails.getApplication() != null && deviceDetails.getApplication().getName() != null) {
            DataManager dataManager = DataManager.Companion.getOrCreate(context);
            String applicationName = deviceDetails.getApplication().getName();
            // The name is stored encrypted under DataManager's key for it, rather than through a
            // DataManager setter.
            PreferenceWriter.saveEncryptedPreference(dataManager.getContext(), dataManager.getApplicationNameKey(), applicationName);
        }
        if (deviceDetails.getEnvironment() != null && deviceDetails.getEnvironment().getId() != null) {
            DataManager.Companion.getOrCreate(context).setEnvironmentId(deviceDetails.getEnvironment().getId());
        }

        // pair the device with the received pairing key
        PingOneFlowController flowController = new PingOneFlowController();
        // Pairing starts once whatever fields were present have been saved, even if some were
        // missing.
        flowController.pair(this.context, deviceDetails.getPairingKey(), new MigrationPairingCallback(this));
    }

    @Override
    public final void onFailure(int code, String message) {
        MigrationManager.logger.error("flow=[CONVERGENCE] message=\"migration pairing key request failed\"");
        // Keeps the HTTP status code and server message, together with the migration error code
        // and the region's name.
        PingOneSDKError pingOneSDKError = ErrorFactory.createServerError(code, ErrorCode.ERROR_SERVER_ERROR_MIGRATION, message, region.name());
        MigrationManager.Companion.handleMigrationFailure(context, pingOneSDKError, callback);
    }

    @Override
    public final void onException(Throwable t) {
        MigrationManager.logger.error("flow=[CONVERGENCE] message=\"migration pairing process ended-up with exception \"", t);
        // Unlike onFailure, the error is built from the throwable itself, and the log line carries
        // its stack trace.
        PingOneSDKError sdkError = ErrorFactory.createSdkErrorWithGeo(t, region.name());
        MigrationManager.Companion.handleMigrationFailure(context, sdkError, callback);
    }
}
