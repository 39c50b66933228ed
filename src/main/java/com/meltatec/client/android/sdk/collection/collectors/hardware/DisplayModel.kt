/*
 * Sends a nested array of display id, width and height, then xdpi and ydpi widened to doubles,
 * beside the Display key.
 */
package com.meltatec.client.android.sdk.collection.collectors.hardware

import com.meltatec.client.android.sdk.collection.StaticCollectionItem
import org.json.JSONArray
import session.CollectorId

/**
 * The display's size in pixels and its density.
 */
class DisplayModel(val displayId: Int, val width: Int, val height: Int, val xdpi: Float, val ydpi: Float) : StaticCollectionItem() {
    override fun toJSONArray(): JSONArray = buildStatic(CollectorId.Display.key(), JSONArray().put(displayId).put(width).put(height).put(xdpi.toDouble()).put(ydpi.toDouble()))
}
