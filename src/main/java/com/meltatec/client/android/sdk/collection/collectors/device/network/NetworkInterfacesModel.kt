/*
 * Holds a list of per-interface JSON objects and serializes them under the NetworkInterfaces key
 * as a single nested JSONArray.
 */
package com.meltatec.client.android.sdk.collection.collectors.device.network

import com.meltatec.client.android.sdk.collection.StaticCollectionItem
import org.json.JSONArray
import org.json.JSONObject
import session.CollectorId

internal class NetworkInterfacesModel(
        val networkInterfaces: List<JSONObject>
) : StaticCollectionItem() {
    /**
     * An empty list gives an empty nested array, and each object in the list becomes one element
     * of it.
     */
    override fun toJSONArray(): JSONArray = buildStatic(
            CollectorId.NetworkInterfaces.key(),
            JSONArray(this.networkInterfaces)
    )
}
