/*
 * Holds a library version string and serializes it as a static item keyed by the LibraryVersion
 * collector id.
 */
package com.meltatec.client.android.sdk.collection.collectors.library

import com.meltatec.client.android.sdk.collection.StaticCollectionItem
import org.json.JSONArray
import session.CollectorId

class LibraryVersionModel(val libraryVersion: String) : StaticCollectionItem() {

    /**
     * Returns the same id whose key toJSONArray uses.
     */
    fun getCollectorID(): CollectorId {
        return CollectorId.LibraryVersion
    }

    override fun toJSONArray(): JSONArray {
        return buildStatic(CollectorId.LibraryVersion.key(), libraryVersion)
    }
}
