/*
 * Holds the device model string and serializes it through the inherited buildStatic helper, paired
 * with the DeviceModel collector key.
 */
package com.meltatec.client.android.sdk.collection.collectors.device.model

import com.meltatec.client.android.sdk.collection.StaticCollectionItem
import org.json.JSONArray
import session.CollectorId

internal class DeviceModelModel(
        val model: String
) : StaticCollectionItem() {
    override fun toJSONArray(): JSONArray = buildStatic(
            CollectorId.DeviceModel.key(),
            this.model
    )
}
