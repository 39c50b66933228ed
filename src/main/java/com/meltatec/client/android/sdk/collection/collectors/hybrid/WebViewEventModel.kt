/*
 * Wraps an already built JSON array as a data model, returning it unchanged when serialized.
 */
package com.meltatec.client.android.sdk.collection.collectors.hybrid

import com.meltatec.android.commonsdk.backend.DataModel
import org.json.JSONArray

internal class WebViewEventModel(private val data: JSONArray) : DataModel() {
    override fun toJSONArray(): JSONArray = data
}
