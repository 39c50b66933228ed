/*
 * create gives each item one row. StaticCollectionItem rows go to static_fields in arrival order,
 * and all other rows are grouped under their collector's key. With no items the wup still has the
 * full header, an empty static_fields [] and an empty events {}.
 */
package com.meltatec.client.android.sdk.backend.communication.messaging.dataWupMessageFactory

import com.meltatec.client.android.sdk.backend.DataItem
import com.meltatec.client.android.sdk.backend.communication.ITransmissionResultListener
import com.meltatec.client.android.sdk.backend.communication.messaging.wupMessages.DataWupMessage
import com.meltatec.client.android.sdk.collection.StaticCollectionItem
import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds a data wup: the session's header (from header()), the static fields as [key, value] pairs,
 * and the events' rows grouped under their collector's key.
 */
internal class DataWupMessageFactory(private val header: () -> JSONObject) : IDataWupMessageFactory {
    override fun create(
        dataWupMessageType: DataWupMessageType,
        dataWupMessageSubType: IDataWupMessageSubType,
        transmissionResultListener: ITransmissionResultListener,
        itemsToSend: Collection<DataItem>
    ): DataWupMessage {
        val staticFields = JSONArray()
        val events = JSONObject()
        for (item in itemsToSend) {
            val row = item.model.toJSONArray()
            if (item.model is StaticCollectionItem) {
                staticFields.put(row)
            } else {
                // A key's array is created on its first item and reused after that. For example,
                // items from collectors A, B, A give events {A: [row1, row3], B: [row2]}.
                val key = item.collectorId.key()
                (events.optJSONArray(key) ?: JSONArray().also { events.put(key, it) }).put(row)
            }
        }
        // header is called once per wup, so each wup carries the session values and timestamp of
        // the moment it was built. type and subType are put after the header fields, so they
        // overwrite any header keys with the same names.
        val content = header()
            .put("type", dataWupMessageType.wireName)
            .put("subType", dataWupMessageSubType.wireName)
            .put("static_fields", staticFields)
            .put("events", events)
        return DataWupMessage(content, transmissionResultListener)
    }
}
