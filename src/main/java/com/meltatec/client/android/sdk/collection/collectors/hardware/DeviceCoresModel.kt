/*
 * Sends the core count as a string beside the DeviceCores key: 8 cores become [key, "8"].
 */
package com.meltatec.client.android.sdk.collection.collectors.hardware

import com.meltatec.client.android.sdk.collection.StaticCollectionItem
import org.json.JSONArray
import session.CollectorId

/**
 * The number of processor cores.
 */
class DeviceCoresModel(val cores: Int) : StaticCollectionItem() {
    override fun toJSONArray(): JSONArray = buildStatic(CollectorId.DeviceCores.key(), cores.toString())
}
