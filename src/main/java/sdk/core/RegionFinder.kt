package sdk.core

import android.content.Context
import org.slf4j.LoggerFactory

/**
 * Looks up a region by the given prefix.
 */
class RegionFinder {
    val logger by lazy { LoggerFactory.getLogger(javaClass) }

    companion object {
        @JvmStatic
        fun findRegion(context: Context, prefix: String): String? {
            // Returns null when there are no known geos.
            val knownGeoIterator = DataManager.getOrCreate(context).getKnownGeos().iterator()
            if (knownGeoIterator.hasNext()) {
                // known geo entries cannot be handled here
                knownGeoIterator.next() as Nothing?
                throw NullPointerException()
            }
            return null
        }
    }

}
