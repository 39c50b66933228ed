/*
 * Holds the manufacturer string and turns it into a JSON array by passing the DeviceManufacturer
 * key and the value to the inherited buildStatic helper.
 */
package com.meltatec.client.android.sdk.collection.collectors.device.manufacturer

import com.meltatec.client.android.sdk.collection.StaticCollectionItem
import org.json.JSONArray
import session.CollectorId

internal class DeviceManufacturerModel(
        val manufacturer: String
) : StaticCollectionItem() {
    override fun toJSONArray(): JSONArray = buildStatic(
            CollectorId.DeviceManufacturer.key(),
            this.manufacturer
    )
}
