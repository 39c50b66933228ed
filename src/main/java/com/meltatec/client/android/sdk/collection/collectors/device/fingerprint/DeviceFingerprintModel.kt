/*
 * Holds one fingerprint string and turns it into a static JSON array entry labelled with the
 * DeviceFingerprint key.
 */
package com.meltatec.client.android.sdk.collection.collectors.device.fingerprint

import com.meltatec.client.android.sdk.collection.StaticCollectionItem
import session.CollectorId

/**
 * Accepts any string, including an empty one.
 */
class DeviceFingerprintModel(
    val fingerprint: String
) : StaticCollectionItem() {
    override fun toJSONArray() =
        buildStatic(CollectorId.DeviceFingerprint.key(), fingerprint)
}
