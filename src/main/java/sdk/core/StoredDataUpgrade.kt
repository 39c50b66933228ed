/*
 * Migrates stored data step by step from the version kept in LogFileManager, then records the data
 * version. The Unit argument carries nothing.
 */
package sdk.core

/**
 * Runs the step matching the stored version; each check re-reads the version,
 * so a step that advances it lets the following steps run too. The last step always runs.
 */
internal class StoredDataUpgrade(
    private val state: LogFileManager
) : Function1<Unit, Unit> {

    @Override
    override fun invoke(storage: Unit) {
        // Keep these checks in ascending order so one step's version bump can trigger the next. A
        // version above 3 reaches only the final step.
        if (state.storedVersion == 0) {
            // Example: at version 0, if this step raises storedVersion to 1, LogFilesDeletion runs
            // in the same call.
            FcmTokenLoader(state).invoke()
        }
        if (state.storedVersion == 1) {
            LogFilesDeletion(state).invoke()
        }
        if (state.storedVersion == 2) {
            RegionUpdateAction(state).invoke()
        }
        if (state.storedVersion == 3) {
            RegionInitializer(state).invoke()
        }
        // Runs on every invocation, even when no step matched.
        DataVersionUpdater(state).invoke()
    }
}
