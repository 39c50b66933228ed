/*
 * Holds one hardware string and emits it through buildStatic under the DeviceHardware key.
 */
package com.meltatec.client.android.sdk.collection.collectors.device.hardware

import com.meltatec.client.android.sdk.collection.StaticCollectionItem
import session.CollectorId

class DeviceHardwareModel(
    val hardware: String
) : StaticCollectionItem() {
    /**
     * The key must match DeviceHardwareCollector's collectorID.
     */
    override fun toJSONArray() =
        buildStatic(CollectorId.DeviceHardware.key(), hardware)
}
