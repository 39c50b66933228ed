/*
 * Adapts a client-platform value supplied by a subclass into the SDK's ClientPlatformModel. The
 * class fixes the collector's friendly name, its id and the config key that enables it. On each
 * call, collectItem asks getCollectedItem for fresh data and copies only its platform value into a
 * new model.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.clientPlatform;

import com.meltatec.client.android.sdk.collection.collectors.os.ClientPlatformModel;
import com.meltatec.client.android.sdk.contract.externalCollectors.OnDemandCollectorEx;

import session.CollectorConfigKey;
import session.CollectorId;

import org.jetbrains.annotations.NotNull;

public abstract class ClientPlatformCollectorEx extends OnDemandCollectorEx {

    @NotNull
    @Override
    public String getFriendlyName() {
        return "client_platform";
    }

    @NotNull
    @Override
    public CollectorId getCollectorID() {
        return CollectorId.ClientPlatform;
    }

    @NotNull
    @Override
    public CollectorConfigKey getConfigKey() {
        return CollectorConfigKey.enablePlatformFeature;
    }

    /**
     * Implemented by the subclass; a null result makes collectItem return null instead of building
     * a ClientPlatformModel.
     */
    public abstract ClientPlatformModelEx getCollectedItem();

    @Override
    public ClientPlatformModel collectItem() {
        ClientPlatformModelEx data = getCollectedItem();
        if (data != null) {
            return new ClientPlatformModel(data.getPlatform());
        } else {
            return null;
        }
    }

}
