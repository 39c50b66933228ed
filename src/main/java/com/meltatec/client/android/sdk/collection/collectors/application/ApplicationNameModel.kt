/*
 * Describes an application's name and package name as a static collection item. Both strings pass
 * through clearNull into a two-element array, and buildStatic wraps it under the ApplicationName
 * collector key.
 */
package com.meltatec.client.android.sdk.collection.collectors.application

import com.meltatec.client.android.sdk.collection.StaticCollectionItem
import org.json.JSONArray
import session.CollectorId

internal class ApplicationNameModel(
    val applicationName: String,
    val packageName: String
) :
    StaticCollectionItem() {

    override fun toJSONArray(): JSONArray {
        val jsonArray = JSONArray()
        jsonArray.put(applicationName.clearNull())
        jsonArray.put(packageName.clearNull())
        return buildStatic(CollectorId.ApplicationName.key(), jsonArray)
    }
}
