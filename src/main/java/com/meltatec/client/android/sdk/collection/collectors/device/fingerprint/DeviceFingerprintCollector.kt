/*
 * On each collection run, reads the build fingerprint from the injected BuildInfo and wraps it in
 * a DeviceFingerprintModel, which serializes it as a static item under the DeviceFingerprint key.
 */
package com.meltatec.client.android.sdk.collection.collectors.device.fingerprint

import com.meltatec.android.commonsdk.collection.collectors.OnDemandCollector
import com.meltatec.client.android.sdk.wrappers.BuildInfo
import session.CollectorConfigKey
import session.CollectorId

class DeviceFingerprintCollector(
    private val buildInfo: BuildInfo
) : OnDemandCollector() {

    /**
     * Builds a new model and reads buildInfo on every call; the collector itself caches nothing
     * between runs.
     */
    override fun runCollection() =
        DeviceFingerprintModel(buildInfo.fingerprint)

    /**
     * Same CollectorId whose key() labels the value in DeviceFingerprintModel, so change
     * both together.
     */
    override val collectorID = CollectorId.DeviceFingerprint

    override val configKey = CollectorConfigKey.enableDeviceFingerprintFeature

    override val friendlyName = "device_fingerprint"
}
