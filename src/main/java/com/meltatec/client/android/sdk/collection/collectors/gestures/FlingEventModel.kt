/*
 * Sends ids and time, then start position and velocity as doubles; put(double) rejects NaN or
 * infinite values with a JSONException, so a bad velocity fails serialization.
 */
package com.meltatec.client.android.sdk.collection.collectors.gestures

import com.meltatec.android.commonsdk.backend.DataModel
import org.json.JSONArray

/**
 * A fling from where it started with its velocity, sent as a positional array.
 */
class FlingEventModel(
    val contextId: Int,
    val eventId: Long,
    val time: Long,
    val startX: Float,
    val startY: Float,
    val velocityX: Float,
    val velocityY: Float
) : DataModel() {
    override fun toJSONArray(): JSONArray = JSONArray().apply {
        put(contextId)
        put(eventId)
        put(time)
        put(startX.toDouble())
        put(startY.toDouble())
        put(velocityX.toDouble())
        put(velocityY.toDouble())
    }
}
