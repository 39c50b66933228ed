/*
 * Wraps a list of local IPs supplied by a subclass into the SDK's LocalIPModel. It is registered
 * as "l_ips" with the LocalIP id and the enableLocalIPAddressFeature key. collectItem reads
 * getCollectedItem and hands its getIpList value to a new model.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.ip;

import com.meltatec.client.android.sdk.collection.collectors.ip.LocalIPModel;
import com.meltatec.client.android.sdk.contract.externalCollectors.OnDemandCollectorEx;

import session.CollectorConfigKey;
import session.CollectorId;

import org.jetbrains.annotations.NotNull;

public abstract class LocalIPCollectorEx extends OnDemandCollectorEx {

    @NotNull
    @Override
    public String getFriendlyName() {
        return "l_ips";
    }

    @NotNull
    @Override
    public CollectorId getCollectorID() {
        return CollectorId.LocalIP;
    }

    @NotNull
    @Override
    public CollectorConfigKey getConfigKey() {
        return CollectorConfigKey.enableLocalIPAddressFeature;
    }

    /**
     * Implemented by the subclass; returning null makes collectItem return null rather than a
     * LocalIPModel.
     */
    public abstract LocalIPModelEx getCollectedItem();

    @Override
    public LocalIPModel collectItem() {
        LocalIPModelEx data = getCollectedItem();
        if (data != null) {
            return new LocalIPModel(data.getIpList());
        } else {
            return null;
        }
    }

}
