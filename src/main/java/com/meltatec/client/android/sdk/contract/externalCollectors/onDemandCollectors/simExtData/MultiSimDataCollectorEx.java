/*
 * Base class for a multi-SIM collector supplied by the app, identified as SimExtData and
 * "sim_ext_data" and gated by enableMultiSimDataFeature. collectItem takes the subclass's
 * MultiSimDataModelEx and keeps its SIM type unchanged. It converts each SimDataModelEx in the
 * list the same way the single-SIM collector does, then wraps the resulting list together with the
 * type in a MultiSimDataModel.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.simExtData;

import com.meltatec.client.android.sdk.collection.collectors.simData.MultiSimDataModel;
import com.meltatec.client.android.sdk.collection.collectors.simData.SimDataModel;
import com.meltatec.client.android.sdk.collection.collectors.simData.SimType;
import com.meltatec.client.android.sdk.contract.externalCollectors.OnDemandCollectorEx;
import com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.simData.SimDataModelEx;

import session.CollectorConfigKey;
import session.CollectorId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public abstract class MultiSimDataCollectorEx extends OnDemandCollectorEx {
    @Override
    @NotNull
    public CollectorId getCollectorID() {
        return CollectorId.SimExtData;
    }

    @Override
    @NotNull
    public String getFriendlyName() {
        return "sim_ext_data";
    }

    @Override
    @NotNull
    public CollectorConfigKey getConfigKey() {
        return CollectorConfigKey.enableMultiSimDataFeature;
    }

    public abstract MultiSimDataModelEx getCollectedItem();

    @Override
    public MultiSimDataModel collectItem(){
        MultiSimDataModelEx multiSimDataModelEx = getCollectedItem();
        // No external model means nothing was collected, so the result is null rather than an
        // empty multi-SIM model.
        if (multiSimDataModelEx == null) {
            return null;
        }
        SimType simType = multiSimDataModelEx.getSimType();
        Iterable<SimDataModelEx> simDataList = multiSimDataModelEx.getSimDataList();
        // Presizes the buffer to the list's size when the iterable is a Collection, otherwise to
        // 10.
        Collection<SimDataModel> simDataModels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(simDataList, 10));
        // Element order is kept. A null or non-numeric code on any SIM throws
        // NumberFormatException and discards the whole result.
        for (SimDataModelEx simDataModelEx : simDataList) {
            // isEmbedded and slotIndex are given their default values: not embedded, no slot index
            simDataModels.add(new SimDataModel(simDataModelEx.getCarrierName(), simDataModelEx.getIsoCountryCode(), Integer.parseInt(simDataModelEx.getMobileCountryCode()), Integer.parseInt(simDataModelEx.getMobileNetworkCode()), false, null));
        }
        // An empty SIM list still produces a MultiSimDataModel, holding an empty list.
        List<SimDataModel> simDataModelList = CollectionsKt.toList(simDataModels);
        return new MultiSimDataModel(simType, simDataModelList);
    }
}
