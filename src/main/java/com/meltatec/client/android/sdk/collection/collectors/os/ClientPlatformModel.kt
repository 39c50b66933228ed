/*
 * Holds the merged manufacturer and model label and serializes it as a static item under the
 * ClientPlatform id key.
 */
package com.meltatec.client.android.sdk.collection.collectors.os

import com.meltatec.client.android.sdk.collection.StaticCollectionItem
import org.json.JSONArray
import session.CollectorId

class ClientPlatformModel(val platform: String) :
    StaticCollectionItem() {

    override fun toJSONArray(): JSONArray {
        return buildStatic(CollectorId.ClientPlatform.key(), platform)
    }
}
