/*
 * Sends context id, event id and time, then the accessibility and touch-exploration flags as
 * booleans; reordering the puts changes each value's position.
 */
package com.meltatec.client.android.sdk.collection.collectors.accessibility

import com.meltatec.android.commonsdk.backend.DataModel
import org.json.JSONArray

/**
 * The state of accessibility and touch exploration, sent as a positional array.
 */
class AccessibilityEventModel(
    val contextId: Int,
    val eventId: Long,
    val time: Long,
    val isAccessibility: Boolean,
    val isTouchExploration: Boolean
) : DataModel() {
    override fun toJSONArray(): JSONArray = JSONArray().apply {
        put(contextId)
        put(eventId)
        put(time)
        put(isAccessibility)
        put(isTouchExploration)
    }
}
