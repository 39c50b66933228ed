/*
 * Collects the device model on demand: runCollection copies it from the injected BuildInfo into a
 * DeviceModelModel keyed by the DeviceModel id.
 */
package com.meltatec.client.android.sdk.collection.collectors.device.model

import com.meltatec.android.commonsdk.collection.collectors.OnDemandCollector
import com.meltatec.client.android.sdk.wrappers.BuildInfo
import session.CollectorConfigKey
import session.CollectorId

internal class DeviceModelCollector(
        private val buildInfo: BuildInfo
) : OnDemandCollector() {

    override fun runCollection() = DeviceModelModel(
            model = buildInfo.model
    )

    /**
     * These are getters with no backing field, so each access evaluates them again.
     */
    override val collectorID get() = CollectorId.DeviceModel
    override val configKey get() = CollectorConfigKey.enableDeviceModelFeature
    override val friendlyName get() = "device_model"
}
