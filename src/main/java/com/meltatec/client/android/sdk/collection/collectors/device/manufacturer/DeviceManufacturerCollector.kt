/*
 * Collects the device manufacturer on demand: runCollection copies it from the injected BuildInfo
 * into a DeviceManufacturerModel, which serializes it under the DeviceManufacturer id.
 */
package com.meltatec.client.android.sdk.collection.collectors.device.manufacturer

import com.meltatec.android.commonsdk.collection.collectors.OnDemandCollector
import com.meltatec.client.android.sdk.wrappers.BuildInfo
import session.CollectorConfigKey
import session.CollectorId

internal class DeviceManufacturerCollector(
        private val buildInfo: BuildInfo
) : OnDemandCollector() {

    /**
     * The expression body builds a new model on every call instead of caching one.
     */
    override fun runCollection() = DeviceManufacturerModel(
            manufacturer = buildInfo.manufacturer
    )

    override val collectorID get() = CollectorId.DeviceManufacturer
    override val configKey get() = CollectorConfigKey.enableDeviceManufacturerFeature
    override val friendlyName get() = "device_manufacturer"
}
