/*
 * Sends a nested array of ids, time, charge level, charging flag and the power source's ordinal;
 * charging over USB gives 2, so reordering PowerSource changes what is sent.
 */
package com.meltatec.client.android.sdk.collection.collectors.hardware

import com.meltatec.client.android.sdk.collection.StaticCollectionItem
import org.json.JSONArray
import session.CollectorId

/**
 * The battery's level and charging state.
 */
class BatteryStatusModel(val contextId: Int, val eventId: Long, val timestamp: Long, val chargeLevel: Float, val isCharging: Boolean, val powerSource: PowerSource) : StaticCollectionItem() {
    override fun toJSONArray(): JSONArray = buildStatic(CollectorId.BatteryStatus.key(), JSONArray().put(contextId).put(eventId).put(timestamp).put(chargeLevel.toDouble()).put(isCharging).put(powerSource.ordinal))
}
