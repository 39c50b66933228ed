/*
 * Collects, on demand, the names of the sensors that the sensor service reports as supported. It
 * wraps them in a model that serializes under the sensor-list collector key.
 */
package com.meltatec.client.android.sdk.collection.collectors.sensors.sensorlist

import com.meltatec.android.commonsdk.collection.collectors.OnDemandCollector
import com.meltatec.client.android.sdk.collection.SensorService
import session.CollectorConfigKey
import session.CollectorId

class SensorListCollector(private val sensorService: SensorService) : OnDemandCollector() {

    override val collectorID: CollectorId get() = CollectorId.SensorList

    override val configKey: CollectorConfigKey
        get() = CollectorConfigKey.isSensorList

    override val friendlyName: String get() = "sensor_list"

    override fun runCollection(): SensorListModel {
        // An empty supported list still yields a model, which serializes as an empty array.
        val sensorList = sensorService.supportedSensors
        return SensorListModel(sensorList)
    }

}
