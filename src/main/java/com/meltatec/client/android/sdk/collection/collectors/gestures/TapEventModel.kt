/*
 * Same layout as a long press: context id, event id, time, then x and y as doubles; a NaN
 * coordinate makes put throw.
 */
package com.meltatec.client.android.sdk.collection.collectors.gestures

import com.meltatec.android.commonsdk.backend.DataModel
import org.json.JSONArray

/**
 * A tap at its masked position, sent as a positional array.
 */
class TapEventModel(
    val contextId: Int,
    val eventId: Long,
    val time: Long,
    val x: Float,
    val y: Float
) : DataModel() {
    override fun toJSONArray(): JSONArray = JSONArray().apply {
        put(contextId)
        put(eventId)
        put(time)
        put(x.toDouble())
        put(y.toDouble())
    }
}
