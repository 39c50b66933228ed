/*
 * Takes the combined results of a multi-region metadata update. Each response goes either to a
 * known region's metadata update or to the report of unpaired regions. The SDK callback is then
 * completed exactly once, with null when there are no errors, else with the first error.
 */
package sdk.core

import com.teltatec.pingidsdkv2.PingOne
import com.teltatec.pingidsdkv2.PingOneSDKError
import java.util.ArrayList
import kotlin.Pair

class MetadataUpdateCallback (val updater: MetaDataUpdater, val sdkCallback: PingOne.PingOneSDKCallback): MultiRegionCallback() {

    override fun onResult(responses: ArrayList<*>, errors: Array<PingOneSDKError?>) {

        val storedRegions = DataManager.getOrCreate(updater.context).getRegionsData()
        val storedGeos = DataManager.getOrCreate(updater.context).getPairedGeos()
        // The cast is unchecked; each element is assumed to be a pair whose first value names a
        // region.
        for (response in responses as ArrayList<Pair<String, String?>>) {
            if (RegionUtils.isKnownRegion(response.first)) {
                updater.updateRegionMetadata(response.first, storedRegions)
            } else {
                updater.reportUnpairedRegions(response.first, storedGeos)
            }
        }

        if (errors.isEmpty()) {
            updater.loggerLazy.info("flow=[UPDATE_METADATA] message=\"metadata updated successfully for all regions\"")
            sdkCallback.onComplete(null)
        } else{
            updater.loggerLazy.error("flow=[UPDATE_METADATA] message=\"metadata update failed for " + errors.size + " regions\"")
            // The caller receives only the first error; the log records how many regions failed.
            sdkCallback.onComplete(errors[0])
        }
    }
}
