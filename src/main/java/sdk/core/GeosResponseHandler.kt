/*
 * A null response or a null geos list returns early, leaving the stored known geos as they were.
 */
package sdk.core

import android.content.Context

/**
 * Stores the geos of a /geos response as the known geos.
 */
class GeosResponseHandler(private val context: Context) : (RegionResponse?) -> Unit {
    override fun invoke(response: RegionResponse?) {
        val geos = response?.geos ?: return
        DataManager.getOrCreate(context).setKnownGeos(geos)
    }
}
