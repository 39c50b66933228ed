/*
 * Holds one foreground or background change and turns it into a JSON array of context ID, event
 * ID, timestamp and location.
 */
package com.meltatec.client.android.sdk.collection.collectors.application

import com.meltatec.android.commonsdk.backend.DataModel
import org.json.JSONArray

class ApplicationEventModel(
    val contextID: Int,
    val eventID: Long,
    val timestamp: Long,
    val applicationLocation: ApplicationLocation
) :
    DataModel() {

    override fun toJSONArray(): JSONArray {
        val jsonArray = JSONArray()
        jsonArray.put(this.contextID)
        jsonArray.put(this.eventID)
        jsonArray.put(this.timestamp)
        // The ordinal is sent instead of the name, so reordering the ApplicationLocation constants
        // changes the value sent.
        jsonArray.put(this.applicationLocation.ordinal)
        return jsonArray
    }
}
