package com.meltatec.client.android.sdk.collection.collectors.clipboard

import com.meltatec.android.commonsdk.backend.DataModel

import org.json.JSONArray

class ClipboardEventModel (
    val contextID: Int,              // the context identifier
    val eventID: Long,               // the event id
    val timestamp: Long,             // the timestamp for the event
    val eventType: ClipEventType,    // the event that was captured
    val hash: Int,                   // a hash value sent with the event
    val text: String?                // the text of the copy/paste/cut action, may be null
) : DataModel() {
    /**
     * Values are positional, so this put order defines the array layout.
     */
    override fun toJSONArray(): JSONArray =
        JSONArray().apply {
            put(contextID)
            put(eventID)
            put(timestamp)
            // The ordinal is sent, so reordering the ClipEventType constants changes the
            // transmitted values.
            put(eventType.ordinal)
            put(hash)
            put(clearNull(text))
        }
}
