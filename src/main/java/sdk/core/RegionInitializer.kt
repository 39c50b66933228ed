/*
 * Runs as a callable migration step for a LogFileManager owner. When no last-region override is
 * cached, it restores one from disk, and it then stores that region's server value both in the
 * DataManager cache and in encrypted preferences. The owner's stored version is set to 4 at the
 * end, whether or not any region was found.
 */
package sdk.core

class RegionInitializer(private val owner: LogFileManager) : () -> Unit {
    override fun invoke() {
        val context = owner.context
        val dataManager = DataManager.getOrCreate(context)
        if (dataManager.lastRegionOverride == null) {
            val lastRegionName = dataManager.readFromDisk(dataManager.context, dataManager.lastRegionKey)
            if (lastRegionName != null) {
                // An unrecognised region name on disk leaves the override null instead of
                // throwing, and the server value is then left untouched.
                val region = try {
                    enumValueOf<Region>(lastRegionName)
                } catch (ignored: IllegalArgumentException) {
                    null
                }
                dataManager.lastRegionOverride = region
            }
        }
        dataManager.lastRegionOverride
            ?.let { lastRegion ->
                val lastRegionServerValue = when (lastRegion) {
                    Region.EUROPE -> ""
                    Region.NORTH_AMERICA -> ""
                    Region.SINGAPORE -> ""
                    Region.CANADA -> ""
                    Region.AUSTRALIA -> ""
                }
                // The exhaustive when covers every Region, so any restored override produces a
                // value that is cached and then persisted.
                dataManager.cachedLastGeo = lastRegionServerValue
                PreferenceWriter.saveEncryptedPreference(
                    dataManager.context,
                    dataManager.lastGeoKey,
                    lastRegionServerValue
                )
            }
        owner.storedVersion = 4
    }
}
