/*
 * Base class for a single-SIM collector supplied by the app. The subclass returns a
 * SimDataModelEx, and collectItem converts it into the SDK's SimDataModel, parsing the country and
 * network codes from strings into integers. Identification is fixed to SimData, "sim_data" and
 * enableSimDataFeature.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.simData;

import com.meltatec.client.android.sdk.collection.collectors.simData.SimDataModel;
import com.meltatec.client.android.sdk.contract.externalCollectors.OnDemandCollectorEx;

import session.CollectorConfigKey;
import session.CollectorId;

import org.jetbrains.annotations.NotNull;

public abstract class SimDataCollectorEx extends OnDemandCollectorEx {

    @Override
    @NotNull
    public CollectorId getCollectorID() {
        return CollectorId.SimData;
    }

    @Override
    @NotNull
    public String getFriendlyName() {
        return "sim_data";
    }

    @Override
    @NotNull
    public CollectorConfigKey getConfigKey() {
        return CollectorConfigKey.enableSimDataFeature;
    }

    public abstract SimDataModelEx getCollectedItem();

    @Override
    public SimDataModel collectItem(){
        // Null yields null. Both codes go through Integer.parseInt, so "310" becomes 310 and "05"
        // becomes 5, while a null or non-numeric code throws NumberFormatException out of
        // collectItem.
        SimDataModelEx simDataModelEx = getCollectedItem();
        // isEmbedded and slotIndex are given their default values: not embedded, no slot index
        return (simDataModelEx != null) ? new SimDataModel(simDataModelEx.getCarrierName(), simDataModelEx.getIsoCountryCode(), Integer.parseInt(simDataModelEx.getMobileCountryCode()), Integer.parseInt(simDataModelEx.getMobileNetworkCode()), false, null) : null;
    }
}
