/*
 * Sends the source string beside the DeviceSource key; the bootstrapper gives "hybrid" or
 * "native".
 */
package com.meltatec.client.android.sdk.collection.collectors.library

import com.meltatec.client.android.sdk.collection.StaticCollectionItem
import org.json.JSONArray
import session.CollectorId

/**
 * Where the SDK runs from (the host's kind of application).
 */
class SourceModel(val source: String) : StaticCollectionItem() {
    override fun toJSONArray(): JSONArray = buildStatic(CollectorId.DeviceSource.key(), source)
}
