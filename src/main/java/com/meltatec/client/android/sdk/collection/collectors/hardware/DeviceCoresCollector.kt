/*
 * On-demand collector that reads the core count from the hardware service and returns it in a
 * model, keyed by DeviceCores and the cores config flag.
 */
package com.meltatec.client.android.sdk.collection.collectors.hardware

import com.meltatec.android.commonsdk.collection.collectors.OnDemandCollector
import com.meltatec.client.android.sdk.core.device.HardwareService
import session.CollectorId
import session.CollectorConfigKey

class DeviceCoresCollector(private val hardwareService: HardwareService) : OnDemandCollector() {

    override fun runCollection(): DeviceCoresModel {
        // The count is queried anew on each run, since nothing is cached here.
        val cores = hardwareService.numberOfCores()
        return DeviceCoresModel(cores)
    }

    override val collectorID: CollectorId
        get() = CollectorId.DeviceCores

    override val configKey: CollectorConfigKey
        get() = CollectorConfigKey.enableCoresFeature

    override val friendlyName: String
        get() = "cores"

}
