/*
 * Adapts an app-supplied manufacturer model into the SDK's DeviceManufacturerModel. A subclass
 * supplies the data through getCollectedItem, and the fixed id, config key and name identify this
 * collector as device_manufacturer.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.manufacturer;

import com.meltatec.client.android.sdk.collection.collectors.device.manufacturer.DeviceManufacturerModel;
import com.meltatec.client.android.sdk.contract.externalCollectors.OnDemandCollectorEx;

import session.CollectorId;
import session.CollectorConfigKey;

import org.jetbrains.annotations.NotNull;

/**
 * <p>
 * Device manufacturer collector. In order to use, extend this class and implement the required functions.
 * </p>
 *
 */
public abstract class DeviceManufacturerCollectorEx extends OnDemandCollectorEx {
    /**
     * Implemented by the subclass and called once per collectItem. A null return means nothing to
     * report, and collectItem then returns null.
     */
    public abstract DeviceManufacturerModelEx getCollectedItem();

    @NotNull
    @Override
    public CollectorId getCollectorID() {
        return CollectorId.DeviceManufacturer;
    }

    @NotNull
    @Override
    public CollectorConfigKey getConfigKey() {
        return CollectorConfigKey.enableDeviceManufacturerFeature;
    }

    @NotNull
    @Override
    public String getFriendlyName() {
        return "device_manufacturer";
    }

    /**
     * Passes the manufacturer value through unchanged into a new DeviceManufacturerModel.
     */
    @Override
    public DeviceManufacturerModel collectItem(){
        DeviceManufacturerModelEx deviceManufacturerModelEx = getCollectedItem();
        if (deviceManufacturerModelEx != null) {
            return new DeviceManufacturerModel(deviceManufacturerModelEx.getManufacturer());
        } else {
            return null;
        }
    }
}
