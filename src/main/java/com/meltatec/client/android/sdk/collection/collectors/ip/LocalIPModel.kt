/*
 * Carries a list of local IP address strings and serializes it as a static item under the LocalIP
 * collector key.
 */
package com.meltatec.client.android.sdk.collection.collectors.ip

import com.meltatec.client.android.sdk.collection.StaticCollectionItem
import org.json.JSONArray
import session.CollectorId

internal class LocalIPModel(val ipList: List<String>) : StaticCollectionItem() {

    override fun toJSONArray(): JSONArray {
        return buildStatic(CollectorId.LocalIP.key(), JSONArray(ipList))
    }

}
