/*
 * Reports device memory on demand, reading RAM from the hardware service on each run and returning
 * it as a power-of-two megabyte model.
 */
package com.meltatec.client.android.sdk.collection.collectors.hardware

import com.meltatec.android.commonsdk.collection.collectors.OnDemandCollector
import com.meltatec.client.android.sdk.core.device.HardwareService
import session.CollectorConfigKey
import session.CollectorId

internal class MemoryCollector(private val hardwareService: HardwareService) : OnDemandCollector() {
    override fun runCollection(): DeviceMemoryModel {
        // Example: 3,000,000,000 gives log2 ≈ 31.48, ceiling 32, and 2^32 / 1048576 = 4096; zero
        // gives 2^-Infinity = 0, and negative values give 0.0.
        val ram = hardwareService.getRAM()
        // Round up to the next power of two, then convert to megabytes
        val deviceMemory = if (ram >= 0.0) Math.pow(2.0, Math.ceil(Math.log(ram) / Math.log(2.0))) / Math.pow(1024.0, 2.0) else 0.0
        return DeviceMemoryModel(deviceMemory)
    }

    override val collectorID: CollectorId
        get() = CollectorId.DeviceMemory

    override val configKey: CollectorConfigKey
        get() = CollectorConfigKey.enableMemoryFeature

    override val friendlyName: String
        get() = "device_memory"
}
