/*
 * Sends the value through Double.toString, so 4096 goes out as "4096.0" beside the DeviceMemory
 * key.
 */
package com.meltatec.client.android.sdk.collection.collectors.hardware

import com.meltatec.client.android.sdk.collection.StaticCollectionItem
import org.json.JSONArray
import session.CollectorId

/**
 * The device's memory in megabytes, rounded up to a power of two.
 */
class DeviceMemoryModel(val deviceMemory: Double) : StaticCollectionItem() {
    override fun toJSONArray(): JSONArray = buildStatic(CollectorId.DeviceMemory.key(), deviceMemory.toString())
}
