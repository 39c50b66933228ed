/*
 * Collects the device product string from the build-info wrapper on demand, filed under the
 * DeviceProduct id and gated by its enable flag.
 */
package com.meltatec.client.android.sdk.collection.collectors.device.product

import com.meltatec.android.commonsdk.collection.collectors.OnDemandCollector
import com.meltatec.client.android.sdk.wrappers.BuildInfo
import session.CollectorConfigKey
import session.CollectorId

class DeviceProductCollector(private val buildInfo: BuildInfo) : OnDemandCollector() {
    override val collectorID = CollectorId.DeviceProduct
    override val configKey = CollectorConfigKey.enableDeviceProductFeature
    override val friendlyName = "device_product"

    /**
     * Each run builds a fresh model from the current value, and nothing is cached between runs.
     */
    override fun runCollection() = DeviceProductModel(buildInfo.product)

}
