/*
 * A task that deletes log files using the owner's context and then sets the owner's storedVersion
 * to 2.
 */
package sdk.core

class LogFilesDeletion(
    private val owner: LogFileManager
) : () -> Unit {
    /**
     * Deletes first; if deletion throws, storedVersion stays unchanged.
     */
    override fun invoke() {
        LogFileManager.deleteLogFiles(owner.context)
        owner.storedVersion = 2
    }
}
