/*
 * Adapts an app-supplied OS model into the SDK's OSModel, reported under the OS id, the
 * enableOSVersionFeature key and the name os.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.os;

import com.meltatec.client.android.sdk.collection.collectors.os.OSModel;
import com.meltatec.client.android.sdk.contract.externalCollectors.OnDemandCollectorEx;

import session.CollectorId;
import session.CollectorConfigKey;

import org.jetbrains.annotations.NotNull;

/**
 * <p>
 * OS collector. In order to use, extend this class and implement the required functions.
 * </p>
 *
 */
public abstract class OSCollectorEx extends OnDemandCollectorEx {

    /**
     * Implemented by the subclass and read once per collectItem call; collectItem returns null
     * when this does.
     */
    public abstract OSModelEx getCollectedItem();

    @NotNull
    @Override
    public CollectorId getCollectorID() {
        return CollectorId.OS;
    }

    @NotNull
    @Override
    public CollectorConfigKey getConfigKey() {
        return CollectorConfigKey.enableOSVersionFeature;
    }

    @NotNull
    @Override
    public String getFriendlyName() {
        return "os";
    }

    /**
     * Wraps the subclass model's os value in a new OSModel on each call, with no check of the
     * value itself.
     */
    @Override
    public OSModel collectItem() {
        OSModelEx osModelEx = getCollectedItem();
        if (osModelEx != null) {
            return new OSModel(osModelEx.getOs());
        } else {
            return null;
        }
    }
}
