/*
 * Holds an OS version string and serializes it as a static item keyed by the OS collector id.
 */
package com.meltatec.client.android.sdk.collection.collectors.os

import com.meltatec.client.android.sdk.collection.StaticCollectionItem
import org.json.JSONArray
import session.CollectorId

class OSModel(val os: String) :
    StaticCollectionItem() {

    override fun toJSONArray(): JSONArray {
        return buildStatic(CollectorId.OS.key(), os)
    }
}
