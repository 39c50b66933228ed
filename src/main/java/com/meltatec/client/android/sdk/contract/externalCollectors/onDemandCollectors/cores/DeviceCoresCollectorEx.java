/*
 * Wraps a core count supplied by a subclass into the SDK's DeviceCoresModel. It is registered
 * under the "cores" name, the DeviceCores id and the enableCoresFeature key. Each collectItem call
 * reads getCollectedItem once and passes its getDeviceCores value into a new model.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.cores;

import com.meltatec.client.android.sdk.collection.collectors.hardware.DeviceCoresModel;
import com.meltatec.client.android.sdk.contract.externalCollectors.OnDemandCollectorEx;

import session.CollectorConfigKey;
import session.CollectorId;

import org.jetbrains.annotations.NotNull;

public abstract class DeviceCoresCollectorEx  extends OnDemandCollectorEx {
    @NotNull
    @Override
    public String getFriendlyName() {
        return "cores";
    }

    @NotNull
    @Override
    public CollectorId getCollectorID() {
        return CollectorId.DeviceCores;
    }

    @NotNull
    @Override
    public CollectorConfigKey getConfigKey() {
        return CollectorConfigKey.enableCoresFeature;
    }

    /**
     * Implemented by the subclass; when this returns null, collectItem returns null and creates no
     * DeviceCoresModel.
     */
    public abstract DeviceCoresModelEx getCollectedItem();

    @Override
    public DeviceCoresModel collectItem() {
        DeviceCoresModelEx data = getCollectedItem();
        if (data != null) {
            return new DeviceCoresModel(data.getDeviceCores());
        } else {
            return null;
        }
    }

}
