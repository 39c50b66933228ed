/*
 * Each runCollection call wraps the source string fixed at construction in a SourceModel. The
 * collector reports itself under the DeviceSource id and the source feature key.
 */
package com.meltatec.client.android.sdk.collection.collectors.library

import com.meltatec.android.commonsdk.collection.collectors.OnDemandCollector
import session.CollectorConfigKey
import session.CollectorId

class SourceCollector(private val source: String) : OnDemandCollector() {

    /**
     * Exposes the raw string without building a model.
     */
    fun getSource(): String = source

    override val collectorID: CollectorId
        get() = CollectorId.DeviceSource
    override val friendlyName: String
        get() = "device_source"
    override val configKey: CollectorConfigKey
        get() = CollectorConfigKey.enableSourceFeature

    override fun runCollection(): SourceModel {
        return SourceModel(source)
    }

}
