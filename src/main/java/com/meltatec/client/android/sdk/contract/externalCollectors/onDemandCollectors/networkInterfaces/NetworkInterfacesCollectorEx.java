/*
 * Turns an app-supplied set of network interfaces into the SDK's NetworkInterfacesModel, and each
 * interface becomes a JSON object with name and address keys. A subclass implements
 * getCollectedItem, and collectItem reads it once, converts the interfaces in iteration order and
 * wraps the list.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.networkInterfaces;

import com.meltatec.client.android.sdk.collection.collectors.device.network.NetworkInterfacesModel;
import com.meltatec.client.android.sdk.contract.externalCollectors.OnDemandCollectorEx;

import session.CollectorId;
import session.CollectorConfigKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Network interfaces collector. In order to use, extend this class and implement the required functions.
 * </p>
 *
 */
public abstract class NetworkInterfacesCollectorEx extends OnDemandCollectorEx {
    /**
     * Subclass hook. A null result gives a null model, while an empty interface list gives a model
     * holding an empty list.
     */
    public abstract NetworkInterfacesModelEx getCollectedItem();

    @NotNull
    @Override
    public CollectorId getCollectorID() {
        return CollectorId.NetworkInterfaces;
    }

    @NotNull
    @Override
    public CollectorConfigKey getConfigKey() {
        return CollectorConfigKey.enableNetworkInterfacesFeature;
    }

    @NotNull
    @Override
    public String getFriendlyName() {
        return "network_interfaces";
    }

    /**
     * A JSONException from put is not caught here, so it ends the whole conversion and reaches the
     * caller.
     */
    @Override
    public NetworkInterfacesModel collectItem() throws JSONException {
        NetworkInterfacesModelEx networkInterfacesModelEx = getCollectedItem();
        if (networkInterfacesModelEx != null) {
            Iterable<NetworkInterfaceModelEx> networkInterfaces = networkInterfacesModelEx.getNetworkInterfaces();
            // collectionSizeOrDefault sizes the list to the iterable's size when it is a
            // Collection and to 10 otherwise; for two interfaces that is 2.
            Collection interfaces = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(networkInterfaces, 10));
            // each interface becomes a JSON object with its name and address
            for (NetworkInterfaceModelEx networkInterfaceModelEx : networkInterfaces) {
                JSONObject networkInterface = new JSONObject();
                networkInterface.put("name", networkInterfaceModelEx.getName());
                // put returns the same JSONObject, so the object added carries both keys.
                interfaces.add(networkInterface.put("address", networkInterfaceModelEx.getAddress()));
            }
            List list = CollectionsKt.toList(interfaces);
            return new NetworkInterfacesModel(list);
        } else {
            return null;
        }
    }
}
