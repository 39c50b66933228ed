package sdk.core

import com.teltatec.pingidsdkv2.PingOne
import com.teltatec.pingidsdkv2.PingOneSDKError
import com.teltatec.pingidsdkv2.migration.MigrationStatus
import com.teltatec.pingidsdkv2.types.PairingInfo

/**
 * Callback handler for asynchronous migration pairing operations.
 * Handles success or failure after pairing and triggers migration result propagation.
 */
class MigrationPairingCallback(private val migrationCallback: MigrationRequestCallback) :
    PingOne.PingOneSDKPairingCallback {

    /**
     * Called when pairing completes.
     * - Stores the migration status.
     * - Calls getInfo and returns DONE migration status to the migration callback.
     */
    override fun onComplete(pairingInfo: PairingInfo?, error: PingOneSDKError?) {

        // Success is decided only by a null error. pairingInfo is passed on as received, even if
        // null.
        if (null == error) {
            // the pairing is completed, we just need to trigger the getInfo and report the MigrationStatus
            MigrationManager.logger.info("flow=[CONVERGENCE] message=\"migration pairing process completed\"")

            // storing the migration status
            SdkPreferences.storeEncryptedValue(
                migrationCallback.context,
                "migration_status",
                MigrationStatus.NOT_NEEDED.name
            )

            // The status was stored as NOT_NEEDED before getInfo runs, so it is persisted whatever
            // getInfo returns.
            val holder = DeviceInfoLoggerHolder()
            // The getInfo result and error are ignored. When this task runs, the migration
            // callback always gets DONE with the pairing info.
            val getInfoTask = PingOne.PingOneGetInfoCallback { _, _ ->
                migrationCallback.callback.onComplete(MigrationStatus.DONE, pairingInfo, null)
            }
            // triggering the getInfo request
            RequestDispatcher.getOrCreate(migrationCallback.context).dispatch(
                DeviceInfoRequest(migrationCallback.context),
                DeviceInfoCallback(
                    holder,
                    callback = getInfoTask,
                ),
            )

        } else {
            // in case we receive a migration failure
            onComplete(error)
        }
    }

    /**
     * Called on pairing failure.
     * Delegates to centralized migration failure handler.
     */
    override fun onComplete(error: PingOneSDKError?) {
        MigrationManager.logger.error("flow=[CONVERGENCE] message=\"migration pairing process failed\"")
        // Shared by direct failures and by pairing completions that carry an error. The error may
        // be null here.
        MigrationManager.handleMigrationFailure(migrationCallback.context, error, migrationCallback.callback)
    }

}
