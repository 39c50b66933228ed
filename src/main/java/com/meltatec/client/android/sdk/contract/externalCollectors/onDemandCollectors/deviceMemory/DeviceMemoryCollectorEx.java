/*
 * Wraps a memory value supplied by a subclass into the SDK's DeviceMemoryModel. It is registered
 * as "device_memory" with the DeviceMemory id and the enableMemoryFeature key. Each collectItem
 * call fetches data through getCollectedItem and copies getDeviceMemory into a new model.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.deviceMemory;

import com.meltatec.client.android.sdk.collection.collectors.hardware.DeviceMemoryModel;
import com.meltatec.client.android.sdk.contract.externalCollectors.OnDemandCollectorEx;

import session.CollectorConfigKey;
import session.CollectorId;

import org.jetbrains.annotations.NotNull;

public abstract class DeviceMemoryCollectorEx extends OnDemandCollectorEx {

    @NotNull
    @Override
    public String getFriendlyName() {
        return "device_memory";
    }

    @NotNull
    @Override
    public CollectorId getCollectorID() {
        return CollectorId.DeviceMemory;
    }

    @NotNull
    @Override
    public CollectorConfigKey getConfigKey() {
        return CollectorConfigKey.enableMemoryFeature;
    }

    /**
     * Implemented by the subclass; a null return passes straight through collectItem as a null
     * model.
     */
    public abstract DeviceMemoryModelEx getCollectedItem();

    @Override
    public DeviceMemoryModel collectItem() {
        DeviceMemoryModelEx data = getCollectedItem();
        if (data != null) {
            return new DeviceMemoryModel(data.getDeviceMemory());
        } else {
            return null;
        }
    }

}
