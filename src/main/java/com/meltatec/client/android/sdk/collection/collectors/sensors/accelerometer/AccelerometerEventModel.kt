/*
 * Sends context id, event id and timestamp, then x, y and z as doubles; put(double) throws a
 * JSONException if an axis is NaN or infinite.
 */
package com.meltatec.client.android.sdk.collection.collectors.sensors.accelerometer

import com.meltatec.android.commonsdk.backend.DataModel
import org.json.JSONArray

/**
 * One accelerometer reading, sent as a positional array.
 */
class AccelerometerEventModel(
    val contextId: Int,
    val eventId: Long,
    val timestamp: Long,
    val x: Double,
    val y: Double,
    val z: Double
) : DataModel() {
    override fun toJSONArray(): JSONArray = JSONArray().apply {
        put(contextId)
        put(eventId)
        put(timestamp)
        put(x)
        put(y)
        put(z)
    }
}
