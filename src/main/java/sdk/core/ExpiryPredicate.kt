/*
 * Decides whether a region's cached data must be refreshed. It returns true when the data is not
 * valid, has no expiry time, or expires before the threshold; for example, with threshold 100 and
 * expiresAt 90 it returns true. The pair's second element must be non-null, or the !! throws
 * NullPointerException.
 */
package sdk.core

import kotlin.Pair

internal class ExpiryPredicate(private val threshold: Long) :
    (Pair<Region, RegionData?>) -> Boolean {
    override fun invoke(dataPair: Pair<Region, RegionData?>): Boolean {
        val regionData = dataPair.second!!
        return !regionData.isValid() ||
            regionData.getExpiresAt().let { expiresAt -> expiresAt == null || threshold > expiresAt }
    }
}
