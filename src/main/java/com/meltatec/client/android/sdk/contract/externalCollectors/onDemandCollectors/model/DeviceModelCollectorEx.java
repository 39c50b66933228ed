/*
 * Adapts an app-supplied device model description into the SDK's DeviceModelModel, reported under
 * the DeviceModel id, the enableDeviceModelFeature key and the name device_model.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.model;

import com.meltatec.client.android.sdk.collection.collectors.device.model.DeviceModelModel;
import com.meltatec.client.android.sdk.contract.externalCollectors.OnDemandCollectorEx;

import session.CollectorId;
import session.CollectorConfigKey;

import org.jetbrains.annotations.NotNull;

/**
 * <p>
 * Device model collector. In order to use, extend this class and implement the required functions.
 * </p>
 *
 */
public abstract class DeviceModelCollectorEx extends OnDemandCollectorEx {
    /**
     * Subclass hook; returning null makes collectItem return null instead of a DeviceModelModel.
     */
    public abstract DeviceModelModelEx getCollectedItem();

    @NotNull
    @Override
    public CollectorId getCollectorID() {
        return CollectorId.DeviceModel;
    }

    @NotNull
    @Override
    public CollectorConfigKey getConfigKey() {
        return CollectorConfigKey.enableDeviceModelFeature;
    }

    @NotNull
    @Override
    public String getFriendlyName() {
        return "device_model";
    }

    /**
     * Reads getCollectedItem once, then wraps its model value in a new DeviceModelModel without
     * validation; a null source gives a null result.
     */
    @Override
    public DeviceModelModel collectItem() {
        DeviceModelModelEx deviceModelModelEx = getCollectedItem();
        if (deviceModelModelEx != null) {
            return new DeviceModelModel(deviceModelModelEx.getModel());
        } else {
            return null;
        }
    }
}
