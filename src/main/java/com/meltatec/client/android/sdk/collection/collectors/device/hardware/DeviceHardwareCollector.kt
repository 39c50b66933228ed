package com.meltatec.client.android.sdk.collection.collectors.device.hardware

import com.meltatec.android.commonsdk.collection.collectors.OnDemandCollector
import com.meltatec.client.android.sdk.wrappers.BuildInfo
import session.CollectorConfigKey
import session.CollectorId

class DeviceHardwareCollector(
    private val buildInfo: BuildInfo
) : OnDemandCollector() {
    override fun runCollection() =
        DeviceHardwareModel(buildInfo.hardware)

    /**
     * Same CollectorId whose key() labels the value in DeviceHardwareModel; keep the two in
     * step.
     */
    override val collectorID = CollectorId.DeviceHardware

    override val configKey = CollectorConfigKey.enableDeviceHardwareFeature

    override val friendlyName = "device_hardware"
}
