/*
 * Subclasses send themselves through buildStatic: a two-element array of the collector's key, then
 * a string or a nested array.
 */
package com.meltatec.client.android.sdk.collection

import com.meltatec.android.commonsdk.backend.DataModel
import org.json.JSONArray

/**
 * A datum collected once a session, sent as [key, value].
 */
abstract class StaticCollectionItem : DataModel() {
    fun buildStatic(key: String, value: String): JSONArray = JSONArray().put(key).put(value)

    fun buildStatic(key: String, value: JSONArray): JSONArray = JSONArray().put(key).put(value)
}
