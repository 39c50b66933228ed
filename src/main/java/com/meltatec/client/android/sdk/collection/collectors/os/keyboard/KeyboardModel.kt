/*
 * Serializes a list of keyboard strings as one static item under the Keyboards id, its value a
 * JSON array in list order.
 */
package com.meltatec.client.android.sdk.collection.collectors.os.keyboard

import com.meltatec.client.android.sdk.collection.StaticCollectionItem
import org.json.JSONArray
import session.CollectorId

class KeyboardModel(val keyboardList: List<String>) :
    StaticCollectionItem() {

    override fun toJSONArray(): JSONArray {
        return buildStatic(CollectorId.Keyboards.key(), JSONArray(keyboardList))
    }
}
