/*
 * Sends ids and time, then x, y and scale as doubles; a float such as 0.1 widens to
 * 0.10000000149011612, so the sent digits differ from the float's.
 */
package com.meltatec.client.android.sdk.collection.collectors.gestures

import com.meltatec.android.commonsdk.backend.DataModel
import org.json.JSONArray

/**
 * A pinch at its masked position with its scale, sent as a positional array.
 */
class PinchEventModel(
    val contextId: Int,
    val eventId: Long,
    val time: Long,
    val x: Float,
    val y: Float,
    val scale: Float
) : DataModel() {
    override fun toJSONArray(): JSONArray = JSONArray().apply {
        put(contextId)
        put(eventId)
        put(time)
        put(x.toDouble())
        put(y.toDouble())
        put(scale.toDouble())
    }
}
