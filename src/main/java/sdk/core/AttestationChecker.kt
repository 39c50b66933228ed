/*
 * Decides whether the device must attest again by checking when the cached server data for its
 * regions and geos expires. A numeric cloud project number read from DataManager is required
 * first; without one the answer is always false. With a null geo code, every cached static region
 * is checked and then every dynamic geo. With a geo code, only that one entry is checked. A
 * missing cache entry or a null expiresAt becomes 0L, so it counts as expired.
 */
package sdk.core

import android.content.Context
import java.util.EnumMap
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object AttestationChecker {
    val logger: Logger = LoggerFactory.getLogger(AttestationChecker::class.java)
    /**
     * Checks if device should attest based on server cache expiration.
     * Returns true if attestation is required, false otherwise.
     */
    fun isAttestationRequired(context: Context, geoCode: String?): Boolean {

        // The number is kept only if it is non-blank and parses as a Long, so "12345" gives true,
        // while "12a4" or "" drops to the elvis branch, which logs and gives false.
        val isCloudProjectNumberConfigured = DataManager.getOrCreate(context).getGcpn()
            ?.takeIf { it.isNotBlank() && it.toLongOrNull() != null }
            ?.run {
                true
            } ?: run {
                logger.info("flow=[CHECK_ATTESTATION] message=\"playIntegrity api cloud project number is not set or invalid\"")
                false
            }

        // With no valid project number this returns false before any cache is read, even if every
        // cache has expired.
        if (!isCloudProjectNumberConfigured) {
            return false
        }

        if (geoCode == null) {
            logger.info("flow=[CHECK_ATTESTATION] message=\"check attestation preconditions for multi region request\"")

            // check for all registered static geos
            val regionCache = DataManager.getOrCreate(context).regionAttestationCache
            // The loop below reads this EnumMap snapshot, not the map held by DataManager.
            val regionsCopy: Map<Region, ServerCache?> =
                EnumMap(regionCache)

            val currentTimestamp: Long = System.currentTimeMillis()

            // Stops at the first region with expiresAt at or before now. For example, a null
            // ServerCache gives 0 <= now, so the result is true. An empty cache gives false, and
            // the dynamic geos are checked next.
            val blockAttestationRequest = regionsCopy.keys.any {
                val serverCacheData=  regionsCopy[it]
                val expirationTime: Long = serverCacheData?.expiresAt ?: 0L

                if (expirationTime <= currentTimestamp) {
                    logger.info(
                        "flow=[CHECK_ATTESTATION] message=\"server cache is expired or null for region {}\"",
                        it.name
                    )
                    return@any true
                }
                false
            }

            if (blockAttestationRequest) {
                return true
            }

            //check for all registered dynamic geos cache
            val dynamicGeosCopy =
                DataManager.getOrCreate(context).getDynamicGeosCache().toList().toMutableList()
            // Each pair holds the geo code first and its ServerCache second. The first expired
            // entry ends the scan with true.
            val dynamicGeoExpired = dynamicGeosCopy.any {
                val expirationTime = it.second.expiresAt ?: 0L

                if (expirationTime <= currentTimestamp) {
                    logger.info(
                        "flow=[CHECK_ATTESTATION] message=\"server cache is expired or null for dynamic geo {}\"",
                        it.first
                    )
                    return@any true
                }
                false
            }

            if (dynamicGeoExpired) {
                return true
            }
        } else {
            logger.info("flow=[CHECK_ATTESTATION] message=\"check attestation preconditions for single region request\"")

            // A code that RegionUtils does not know is treated as a dynamic geo and looked up in
            // the dynamic cache.
            if (RegionUtils.isKnownRegion(geoCode)) {
                val regionFromServerValue = RegionUtils.regionFromServerValue(geoCode)

                // Create defensive copy
                val regionCache = DataManager.getOrCreate(context).regionAttestationCache
                val regionCacheCopy: Map<Region, ServerCache?> =
                    EnumMap(regionCache)
                val serverCacheData = regionCacheCopy[regionFromServerValue]
                val expirationTime: Long = serverCacheData?.expiresAt ?: 0L
                val currentTimestamp: Long = System.currentTimeMillis()

                if (expirationTime <= currentTimestamp) {
                    logger.info("flow=[CHECK_ATTESTATION] message=\"server cache is expired or null for requested region {}\"", geoCode)
                    return true
                }
            } else {
                //check for requested dynamic geos cache
                val dynamicGeosCopy =
                    DataManager.getOrCreate(context).getDynamicGeosCache().toList().toMutableList()
                //get cache for requested dynamic geo
                val dynamicGeoCache = dynamicGeosCopy.firstOrNull {it.first.equals(geoCode) }

                // firstOrNull uses a case-sensitive equals, so an unmatched or differently cased
                // code finds no cache. Its expiry becomes 0 and attestation is required.
                val cacheExpirationTime = dynamicGeoCache?.second?.expiresAt ?: 0L
                val currentTimestamp: Long = System.currentTimeMillis()
                if (cacheExpirationTime <= currentTimestamp) {
                    logger.info("flow=[CHECK_ATTESTATION] message=\"server cache is expired or null for requested dynamic geo {}\"", geoCode)
                    return true
                }
            }
        }
        //force "shouldAttest" to false only when cloud project number is configured
        logger.info("flow=[CHECK_ATTESTATION] message=\"server cache is valid\"")
        // Reached only when every checked entry expires after the current time.
        return false
    }
}
