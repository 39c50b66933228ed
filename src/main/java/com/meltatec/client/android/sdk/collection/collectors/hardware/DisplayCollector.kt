/*
 * On-demand collector that turns the cached activity's display metrics into a display model, or
 * returns a shared zero-size placeholder when none are available.
 */
package com.meltatec.client.android.sdk.collection.collectors.hardware

import com.meltatec.android.commonsdk.collection.collectors.OnDemandCollector
import com.meltatec.client.android.sdk.core.ActivityCache
import session.CollectorId
import session.CollectorConfigKey

class DisplayCollector(private val activityCache: ActivityCache) : OnDemandCollector() {

    override fun runCollection(): DisplayModel {
        // Any null in the chain (no cached activity, resources or metrics) skips this block and
        // reaches the placeholder return.
        activityCache.get()?.resources?.displayMetrics?.let {
            return DisplayModel(
                -1,
                it.widthPixels,
                it.heightPixels,
                it.xdpi,
                it.ydpi
            )
        }
        // No activity or display metrics available
        return noDisplayPlaceholderModel
    }

    override val collectorID: CollectorId
        get() = CollectorId.Display

    override val configKey: CollectorConfigKey
        get() = CollectorConfigKey.enableDisplayFeature

    override val friendlyName: String
        get() = "display"
}
