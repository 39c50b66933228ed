/*
 * Holds the collected sensor names and serializes them as a static item keyed by the sensor-list
 * collector id, with the names as a JSON array.
 */
package com.meltatec.client.android.sdk.collection.collectors.sensors.sensorlist

import com.meltatec.client.android.sdk.collection.StaticCollectionItem
import org.json.JSONArray
import session.CollectorId

class SensorListModel(val sensorList: List<String>) : StaticCollectionItem() {

    override fun toJSONArray(): JSONArray =
        buildStatic(CollectorId.SensorList.key(), JSONArray(sensorList))

}
