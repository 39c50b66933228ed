/*
 * Each runCollection call wraps the version string given at construction in a LibraryVersionModel.
 * The overridden properties report the collector's id, friendly name and config key.
 */
package com.meltatec.client.android.sdk.collection.collectors.library

import com.meltatec.android.commonsdk.collection.collectors.OnDemandCollector
import session.CollectorConfigKey
import session.CollectorId

class LibraryVersionCollector(private val versionName: String) :
    OnDemandCollector() {

    override val collectorID: CollectorId
        get() = CollectorId.LibraryVersion
    override val friendlyName: String
        get() = "version_client"
    override val configKey: CollectorConfigKey
        get() = CollectorConfigKey.enableVersionFeature

    override fun runCollection(): LibraryVersionModel {
        return LibraryVersionModel(versionName)
    }

}
