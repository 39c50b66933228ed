/*
 * Migrates stored data to version 3 for a paired device. It maps the stored data-center code to a
 * region and records it as both the current and the first region. When a server public key exists,
 * it also saves region data for that region, built from the stored update time and metadata hash,
 * and marks the device trusted. The owner's stored version becomes 3 whether or not the device is
 * paired.
 */
package sdk.core

import android.content.Context

/**
 * Represents the updates performed in version 3 of the stored data.
 * - Migrate stored values to contain region data.
 */
internal class RegionUpdateAction(private val owner: LogFileManager) : () -> Unit {

    override fun invoke() {
        val context: Context = owner.context
        val dataManager: DataManager = DataManager.getOrCreate(context)
        if (dataManager.isPaired()) {
            // First store the region taken from the stored data center value
            if (dataManager.regionHint == null) {
                // The in-memory value is read from storage only when it is still null.
                dataManager.regionHint =
                    dataManager.readValue(dataManager.context, dataManager.regionHintKey)
            }
            val dataCenterValue = dataManager.regionHint
            val firstRegion: Region? = if (dataCenterValue != null) {
                // Codes 01 to 05 map to five regions, and any other non-null code, such as "07",
                // falls back to NORTH_AMERICA.
                val region = when (dataCenterValue) {
                    "01" -> Region.NORTH_AMERICA
                    "02" -> Region.EUROPE
                    "03" -> Region.AUSTRALIA
                    "04" -> Region.CANADA
                    "05" -> Region.SINGAPORE
                    else -> Region.NORTH_AMERICA
                }
                dataManager.setRegion(region)
                dataManager.setFirstRegion(region)
                PreferenceWriter.saveEncryptedPreference(
                    dataManager.context,
                    dataManager.firstRegionKey,
                    region.name
                )
                region
            } else {
                null
            }

            if (dataManager.getServerPublicKey() != null) {
                val regionData = RegionData(dataManager.getServerPublicKey(), null, null)
                if (dataManager.lastUpdateTime == null) {
                    val storedTime =
                        dataManager.readValue(dataManager.context, dataManager.lastUpdateTimeKey)
                    // A missing or non-numeric stored time becomes 0, so both null and "abc" give
                    // 0L.
                    dataManager.lastUpdateTime = try {
                        storedTime?.toLong() ?: 0L
                    } catch (e: NumberFormatException) {
                        0L
                    }
                }
                regionData.setExpiresAt(dataManager.lastUpdateTime)

                if (dataManager.metadataHash == null) {
                    dataManager.metadataHash =
                        dataManager.readValue(dataManager.context, dataManager.metadataHashKey)
                }
                regionData.setMetadataHash(dataManager.metadataHash)
                regionData.setValid(true)

                // Without a data-center code there is no region to file the data under, so the
                // built RegionData is dropped and trust is not set.
                if (firstRegion != null) {
                    // The region map is read, changed and saved under the DataManager lock, so
                    // other code that locks on it sees these steps as one.
                    synchronized(dataManager) {
                        val regions = dataManager.getRegionsData()

                        regions[firstRegion] = regionData
                        dataManager.saveRegionsData(regions)
                    }
                    dataManager.lastRegionOverride = firstRegion
                    SdkPreferences.storeEncryptedValue(
                        dataManager.context,
                        dataManager.lastRegionKey,
                        firstRegion.name
                    )
                    dataManager.setTrusted(true)
                }

            }
        }
        // This is set outside the paired check, so an unpaired device is still marked as being at
        // version 3.
        owner.storedVersion = 3
    }
}
