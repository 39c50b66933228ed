/*
 * Wraps a hardware value supplied by a subclass into the SDK's DeviceHardwareModel. It is
 * registered as "device_hardware" with the DeviceHardware id and the enableDeviceHardwareFeature
 * key. Each collectItem call fetches data through getCollectedItem and copies getHardware into a
 * new model.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.hardware;

import com.meltatec.client.android.sdk.collection.collectors.device.hardware.DeviceHardwareModel;
import com.meltatec.client.android.sdk.contract.externalCollectors.OnDemandCollectorEx;

import session.CollectorConfigKey;
import session.CollectorId;

import org.jetbrains.annotations.NotNull;

public abstract class DeviceHardwareCollectorEx extends OnDemandCollectorEx {

    @NotNull
    @Override
    public String getFriendlyName() {
        return "device_hardware";
    }

    @NotNull
    @Override
    public CollectorId getCollectorID() {
        return CollectorId.DeviceHardware;
    }

    @NotNull
    @Override
    public CollectorConfigKey getConfigKey() {
        return CollectorConfigKey.enableDeviceHardwareFeature;
    }

    /**
     * Implemented by the subclass; a null result passes through collectItem as a null model.
     */
    public abstract DeviceHardwareModelEx getCollectedItem();

    @Override
    public DeviceHardwareModel collectItem() {
        DeviceHardwareModelEx data = getCollectedItem();
        if (data != null) {
            return new DeviceHardwareModel(data.getHardware());
        } else {
            return null;
        }
    }

}
