/*
 * Holds one collected product string and serializes it as a static entry keyed by the
 * DeviceProduct id.
 */
package com.meltatec.client.android.sdk.collection.collectors.device.product

import com.meltatec.client.android.sdk.collection.StaticCollectionItem
import session.CollectorId

class DeviceProductModel(val product: String) : StaticCollectionItem() {
    override fun toJSONArray() =
        buildStatic(CollectorId.DeviceProduct.key(), product)
}
