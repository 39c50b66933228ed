/*
 * Sends one JSON object per display, with named fields, in an array beside the Displays key.
 */
package com.meltatec.client.android.sdk.collection.collectors.hardware

import com.meltatec.client.android.sdk.collection.StaticCollectionItem
import org.json.JSONArray
import org.json.JSONObject
import session.CollectorId

/**
 * The device's displays, their names hashed.
 */
class DisplaysModel(val displays: List<DisplayModel>) : StaticCollectionItem() {
    override fun toJSONArray(): JSONArray = buildStatic(CollectorId.Displays.key(), JSONArray(displays.map { it.toJSONObject() }))

    /**
     * Inside DisplaysModel this nested class shadows the package's top-level DisplayModel, so the
     * list holds these.
     */
    class DisplayModel(val width: Int, val height: Int, val xdpi: Float, val ydpi: Float, val name: String) {
        fun toJSONObject(): JSONObject = JSONObject().put("width", width).put("height", height)
            .put("xdpi", xdpi.toDouble()).put("ydpi", ydpi.toDouble()).put("name", name)
    }
}
