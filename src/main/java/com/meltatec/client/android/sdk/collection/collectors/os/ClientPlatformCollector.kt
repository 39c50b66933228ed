/*
 * Merges the manufacturer and model read through BuildInfo into one platform label and returns it
 * in a ClientPlatformModel.
 */
package com.meltatec.client.android.sdk.collection.collectors.os

import com.meltatec.android.commonsdk.collection.collectors.OnDemandCollector
import com.meltatec.client.android.sdk.wrappers.BuildInfo
import session.CollectorConfigKey
import session.CollectorId

class ClientPlatformCollector(private val buildInfo: BuildInfo) :
    OnDemandCollector() {

    override val collectorID: CollectorId
        get() = CollectorId.ClientPlatform
    override val friendlyName: String
        get() = "client_platform"
    override val configKey: CollectorConfigKey
        get() = CollectorConfigKey.enablePlatformFeature

    override fun runCollection(): ClientPlatformModel {
        val manufacturer = buildInfo.manufacturer
        // The contains check below is case-sensitive: manufacturer "Acme" with model "Acme X1" or
        // "X1" gives "Acme X1", but model "acme X1" gives "Acme acme X1". An empty manufacturer
        // always matches, so the model is used alone.
        val model = buildInfo.model

        // Avoid repeating the manufacturer when the model name already includes it
        val fullPlatform = if (model.contains(manufacturer)) {
            model
        } else {
            "$manufacturer $model"
        }

        return ClientPlatformModel(fullPlatform)
    }

}
