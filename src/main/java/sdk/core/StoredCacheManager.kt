package sdk.core

import android.content.Context
import com.google.gson.Gson
import org.slf4j.LoggerFactory

/**
 * Handles storing server cache data in local storage based on geo code.
 * Ensures cache is updated in the appropriate section (for known or unknown regions).
 */
class StoredCacheManager {

    private val logger by lazy { LoggerFactory.getLogger(javaClass) }

    /**
     * Stores parsed profile data into the correct cache location depending on region.
     * Unknown geo codes are looked up among the paired geos.
     */
    fun storeServerCache(context: Context, geoCode: String, response: String) {

        // Parsed before the lookup, so a malformed response throws even when no region matches.
        val data = Gson().fromJson(response, ServerCache::class.java)

        logger.info("flow=[CHECK_ATTESTATION] message=\"storing server cache for geoCode=$geoCode\"")

        if (RegionUtils.isKnownRegion(geoCode)) {
            val region = RegionUtils.regionFromServerValue(geoCode)
            // The cache is set on the token object returned by the lookup. With no token for the
            // region, the data is dropped.
            val currentToken =
                DataManager.getOrCreate(context).getRegionsData().get(region)
            if (null != currentToken) {
                currentToken.serverCache = data
            }
        } else {
            val currentToken =
                DataManager.getOrCreate(context).getPairedGeos()
                    .find {
                        // Takes the first paired geo whose code matches. Without a match, the data
                        // is dropped.
                        it.first == geoCode
                    }
            if (null != currentToken) {
                DataManager.getOrCreate(context).getDynamicGeosCache()[currentToken.first] = data
            }
        }
    }
}
