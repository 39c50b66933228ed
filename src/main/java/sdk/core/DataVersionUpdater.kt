package sdk.core

/**
 * Function that stores the data version (4) in the SDK preferences.
 */
class DataVersionUpdater(private val config: LogFileManager) : Function0<Unit> {

    override fun invoke() {
        // Stored as the string "4", not as a number.
        SdkPreferences
            .storeStringValue(config.context, "data_version", 4.toString())
    }
}
