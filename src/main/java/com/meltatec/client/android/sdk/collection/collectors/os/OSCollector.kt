/*
 * Each runCollection call reads the version field from BuildInfo and returns it wrapped in an
 * OSModel. The collector is registered under the OS id and the OS version feature key.
 */
package com.meltatec.client.android.sdk.collection.collectors.os

import com.meltatec.android.commonsdk.collection.collectors.OnDemandCollector
import com.meltatec.client.android.sdk.wrappers.BuildInfo
import session.CollectorConfigKey
import session.CollectorId

class OSCollector(private val buildInfo: BuildInfo) : OnDemandCollector() {

    override val collectorID: CollectorId
        get() = CollectorId.OS
    override val friendlyName: String
        get() = "os"
    override val configKey: CollectorConfigKey
        get() = CollectorConfigKey.enableOSVersionFeature

    override fun runCollection(): OSModel {
        return OSModel(buildInfo.version)
    }
}
