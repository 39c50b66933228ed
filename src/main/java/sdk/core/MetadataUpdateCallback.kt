package sdk.core

import com.teltatec.pingidsdkv2.PingOne
import com.teltatec.pingidsdkv2.PingOneSDKError
import java.util.ArrayList
import kotlin.Pair

class MetadataUpdateCallback (val updater: MetaDataUpdater, val sdkCallback: PingOne.PingOneSDKCallback): AggregationCallback() {

    override fun onResult(responses: ArrayList<Pair<String, String>>, errors: Array<PingOneSDKError>) {

        // Stored regions and geos are copied once before the loop, so every response is applied
        // against the same snapshot.
        val storedRegions = DataManager.getOrCreate(updater.getContext()).getRegionsCopy()
        val storedGeos = DataManager.getOrCreate(updater.getContext()).copyPairedGeos()
        for (response in responses) {
            // Known region names get region metadata; every other name goes to reportUnpaired with
            // the geo snapshot.
            if (RegionUtils.isKnownRegion(response.first)) {
                updater.applyRegionMetadata(response.first, storedRegions)
            } else {
                updater.reportUnpaired(response.first, storedGeos)
            }
        }

        if (errors.isEmpty()) {
            updater.getLogger().info("flow=[UPDATE_METADATA] message=\"metadata updated successfully for all regions\"")
            sdkCallback.onComplete(null)
        } else{
            updater.getLogger().error("flow=[UPDATE_METADATA] message=\"metadata update failed for " + errors.size + " regions\"")
            // With several failures only the first error reaches the caller; the log records only
            // the count.
            sdkCallback.onComplete(errors[0])
        }
    }
}
