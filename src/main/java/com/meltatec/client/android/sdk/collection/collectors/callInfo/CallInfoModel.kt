/*
 * Holds one call-state change and turns it into a JSON array of context ID, event ID, timestamp
 * and state.
 */
package com.meltatec.client.android.sdk.collection.collectors.callInfo

import com.meltatec.android.commonsdk.backend.DataModel
import org.json.JSONArray

internal class CallInfoModel(
    val contextID: Int,
    val eventID: Long,
    val timestamp: Long,
    val state: CallState
) :
    DataModel() {

    override fun toJSONArray(): JSONArray {
        val jsonArray = JSONArray()
        jsonArray.put(this.contextID)
        jsonArray.put(this.eventID)
        jsonArray.put(this.timestamp)
        // The ordinal follows the declaration order of CallState, so reordering its constants
        // changes the serialized values.
        jsonArray.put(this.state.ordinal)
        return jsonArray
    }
}
