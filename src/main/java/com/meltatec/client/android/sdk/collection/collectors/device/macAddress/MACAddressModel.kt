/*
 * Holds one MAC address string and emits it through buildStatic under the MACAddress key.
 */
package com.meltatec.client.android.sdk.collection.collectors.device.macAddress

import com.meltatec.client.android.sdk.collection.StaticCollectionItem
import session.CollectorId

/**
 * Accepts any string; the address format is not checked.
 */
class MACAddressModel(
    val macAddress: String
) : StaticCollectionItem() {
    override fun toJSONArray() =
        buildStatic(CollectorId.MACAddress.key(), macAddress)
}
