/*
 * Base class for a device-product collector supplied by the app. A subclass only implements
 * getCollectedItem. collectItem then turns that external model into the SDK's DeviceProductModel
 * by copying its product value, while the fixed ID, the name "device_product" and the config key
 * hook it into the on-demand collector machinery.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.product;

import com.meltatec.client.android.sdk.collection.collectors.device.product.DeviceProductModel;
import com.meltatec.client.android.sdk.contract.externalCollectors.OnDemandCollectorEx;

import session.CollectorConfigKey;
import session.CollectorId;

import org.jetbrains.annotations.NotNull;

public abstract class DeviceProductCollectorEx extends OnDemandCollectorEx {
    @Override
    @NotNull
    public CollectorId getCollectorID() {
        return CollectorId.DeviceProduct;
    }

    @Override
    @NotNull
    public String getFriendlyName() {
        return "device_product";
    }

    @Override
    @NotNull
    public CollectorConfigKey getConfigKey() {
        return CollectorConfigKey.enableDeviceProductFeature;
    }

    /**
     * Implemented by the app and called once for each collectItem call; returning null makes
     * collectItem return null instead of a model.
     */
    public abstract DeviceProductModelEx getCollectedItem();

    @Override
    public DeviceProductModel collectItem(){
        DeviceProductModelEx deviceProductModelEx = getCollectedItem();
        return (deviceProductModelEx != null) ? new DeviceProductModel(deviceProductModelEx.getProduct()) : null;
    }
}
