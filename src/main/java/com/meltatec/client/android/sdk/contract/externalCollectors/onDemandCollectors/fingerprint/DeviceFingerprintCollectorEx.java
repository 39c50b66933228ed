/*
 * Wraps a fingerprint supplied by a subclass into the SDK's DeviceFingerprintModel. It is
 * registered as "device_fingerprint" with the DeviceFingerprint id and the
 * enableDeviceFingerprintFeature key. On every call, collectItem pulls fresh data through
 * getCollectedItem and copies only getFingerprint into the new model.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.fingerprint;

import com.meltatec.client.android.sdk.collection.collectors.device.fingerprint.DeviceFingerprintModel;
import com.meltatec.client.android.sdk.contract.externalCollectors.OnDemandCollectorEx;

import session.CollectorConfigKey;
import session.CollectorId;

import org.jetbrains.annotations.NotNull;

public abstract class DeviceFingerprintCollectorEx extends OnDemandCollectorEx {

    @NotNull
    @Override
    public String getFriendlyName() {
        return "device_fingerprint";
    }

    @NotNull
    @Override
    public CollectorId getCollectorID() {
        return CollectorId.DeviceFingerprint;
    }

    @NotNull
    @Override
    public CollectorConfigKey getConfigKey() {
        return CollectorConfigKey.enableDeviceFingerprintFeature;
    }

    /**
     * Implemented by the subclass; when it returns null, collectItem returns null and builds no
     * model.
     */
    public abstract DeviceFingerprintModelEx getCollectedItem();

    @Override
    public DeviceFingerprintModel collectItem() {
        DeviceFingerprintModelEx data = getCollectedItem();
        if (data != null) {
            return new DeviceFingerprintModel(data.getFingerprint());
        } else {
            return null;
        }
    }

}
