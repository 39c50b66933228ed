/*
 * Decides whether the server must be told about a changed metadata hash and, if so, sends it.
 * updateMetadata first compares the hash given at construction with each stored region's hash,
 * then with each paired geo's hash. When nothing differs it completes the callback with null;
 * otherwise it dispatches a MetadataRequest carrying the caller's current hash.
 * updateRegionMetadata writes the construction hash into one region's stored data. Region and
 * paired-geo data are fetched from DataManager once, when the updater is built.
 */
package sdk.core

import android.content.Context
import com.teltatec.pingidsdkv2.PingOne
import java.util.EnumMap
import kotlin.Pair
import org.slf4j.LoggerFactory

/**
 * If an update is required (data hash changed), sends an "update metadata" request with the new hash.
 */
class MetaDataUpdater(
    internal val context: Context,
    private val metaDataHash: String
) {
    internal val loggerLazy by lazy { LoggerFactory.getLogger(javaClass) }

    private val regionsByGeo = DataManager.getOrCreate(context).getRegionsData()
    private val pairedRegions = DataManager.getOrCreate(context).getPairedGeos()

    fun updateMetadata(
        metaDataHashCurrent: String,
        pingOneSDKCallback: PingOne.PingOneSDKCallback
    ) {
        var anyRegionDataStale = isRegionDataStale()

        // if any paired regions contains stale data, trigger metadata for that data
        if (!anyRegionDataStale) {
            anyRegionDataStale = ifAnyPairedRegionDataStale()
        }

        // No differing hash was found, so the callback completes with null and no request is sent.
        if (!anyRegionDataStale) {
            loggerLazy.info("flow=[UPDATE_METADATA] message=\"not required, all paired regions are up to date\"")
            pingOneSDKCallback.onComplete(null)
            return
        }

        loggerLazy.info("flow=[UPDATE_METADATA] message=\"metadata has been changed, notify the server\"")

        // On this path pingOneSDKCallback is not called here; it is handed to
        // MetadataUpdateCallback together with this updater.
        val metadataReq = MetadataRequest(context, metaDataHashCurrent)
        val updateMetaDataReq = MetadataUpdateCallback(this, pingOneSDKCallback)
        RequestDispatcher.getOrCreate(context).dispatch(metadataReq, updateMetaDataReq)
    }

    private fun isRegionDataStale(): Boolean {
        if (!regionsByGeo.isNullOrEmpty()) {
            val regionEntries = regionsByGeo.entries
            for (regionEntry in regionEntries) {
                // Only valid regions count, so an invalid region whose hash differs does not
                // trigger an update.
                if (regionEntry.value.getMetadataHash() != metaDataHash &&
                    regionEntry.value.isValid()
                ) {
                    return true
                }
            }
        }
        return false

    }

    // Checks whether any paired region holds a valid but outdated metadata hash.
    private fun ifAnyPairedRegionDataStale(): Boolean {
        if (!pairedRegions.isNullOrEmpty()) {
            val pairedRegionArr = pairedRegions.iterator()
            while (pairedRegionArr.hasNext()) {

                val (_, value) = pairedRegionArr.next()
                // Paired entries with a null or empty hash are ignored; only a non-empty hash
                // unlike the expected one counts.
                if (value != metaDataHash &&
                    !value.isNullOrEmpty()
                ) {
                    return true
                }
            }
        }

        return false
    }

    internal fun reportUnpairedRegions(
        metaDataHashCurrent: String?,
        unpairedRegions: ArrayList<out Pair<*, *>>
    ) {
        val iterator = unpairedRegions.iterator()
        if (iterator.hasNext()) {
            // entries of this list cannot be handled here
            iterator.next().first as Nothing?
            throw NullPointerException()
        }
    }

    internal fun updateRegionMetadata(
        metaDataHashCurrent: String?,
        regionDataMap: EnumMap<Region, RegionData>
    ) {
        // Update the static geo only.
        val staticRegion = RegionUtils.regionFromServerValue(metaDataHashCurrent ?: "")

        // If the lookup yields no region, or the map has no data for that region, nothing is
        // stored.
        if (staticRegion != null) {
            loggerLazy.info("flow=[UPDATE_METADATA] message=\"metadata updated for static geo: $metaDataHashCurrent\"")
            val staticRegionData = regionDataMap[staticRegion]
            if (staticRegionData != null) {
                // The hash written is the one given at construction, not metaDataHashCurrent, and
                // the change is saved through putRegionData.
                staticRegionData.setMetadataHash(metaDataHash)
                DataManager.getOrCreate(context).putRegionData(staticRegion, staticRegionData)
            }
        }
    }
}
