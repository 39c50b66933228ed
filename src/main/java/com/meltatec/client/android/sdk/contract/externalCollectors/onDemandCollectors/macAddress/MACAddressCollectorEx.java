/*
 * Adapts an app-supplied MAC address model into the SDK's MACAddressModel, registered under the
 * MACAddress collector id, the enableMACAddressFeature config key and the name mac_address.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.macAddress;

import com.meltatec.client.android.sdk.collection.collectors.device.macAddress.MACAddressModel;
import com.meltatec.client.android.sdk.contract.externalCollectors.OnDemandCollectorEx;

import session.CollectorId;
import session.CollectorConfigKey;

import org.jetbrains.annotations.NotNull;

/**
 * <p>
 * MACAddress collector. In order to use, extend this class and implement the required functions.
 * </p>
 *
 */
public abstract class MACAddressCollectorEx extends OnDemandCollectorEx {
    /**
     * Implemented by the subclass; collectItem calls it once and returns null when it does.
     */
    public abstract MACAddressModelEx getCollectedItem();

    @NotNull
    @Override
    public CollectorId getCollectorID() {
        return CollectorId.MACAddress;
    }

    @NotNull
    @Override
    public CollectorConfigKey getConfigKey() {
        return CollectorConfigKey.enableMACAddressFeature;
    }

    @NotNull
    @Override
    public String getFriendlyName() {
        return "mac_address";
    }

    /**
     * Copies only the MAC address value from the subclass's model into a new MACAddressModel,
     * unchecked.
     */
    @Override
    public MACAddressModel collectItem() {
        MACAddressModelEx macAddressModelEx = getCollectedItem();
        if (macAddressModelEx != null) {
            return new MACAddressModel(macAddressModelEx.getMacAddress());
        } else {
            return null;
        }
    }
}
