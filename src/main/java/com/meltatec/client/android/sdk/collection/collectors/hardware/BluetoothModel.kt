/*
 * Holds a list of JSON objects as a static collection item for the Bluetooth collector.
 */
package com.meltatec.client.android.sdk.collection.collectors.hardware

import com.meltatec.client.android.sdk.collection.StaticCollectionItem
import session.CollectorId
import org.json.JSONArray
import org.json.JSONObject

class BluetoothModel(
        val bluetoothList: List<JSONObject>
) : StaticCollectionItem() {

    override fun toJSONArray(): JSONArray {
        // Each list element becomes one array entry, in list order.
        return buildStatic(CollectorId.Bluetooth.key(), JSONArray(bluetoothList))
    }

}
