/*
 * Passes an emulator flag supplied by a subclass into the SDK's EmulatorModel. It is registered as
 * "is_emulator" with the Emulator id and the enableEmulatorDetectorFeature key. Each collectItem
 * call reads getCollectedItem once and wraps its isEmulator value.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.emulator;

import com.meltatec.client.android.sdk.collection.collectors.emulator.EmulatorModel;
import com.meltatec.client.android.sdk.contract.externalCollectors.OnDemandCollectorEx;

import session.CollectorConfigKey;
import session.CollectorId;

import org.jetbrains.annotations.NotNull;

public abstract class EmulatorCollectorEx extends OnDemandCollectorEx {

    @NotNull
    @Override
    public String getFriendlyName() {
        return "is_emulator";
    }

    @NotNull
    @Override
    public CollectorId getCollectorID() {
        return CollectorId.Emulator;
    }

    @NotNull
    @Override
    public CollectorConfigKey getConfigKey() {
        return CollectorConfigKey.enableEmulatorDetectorFeature;
    }

    /**
     * Implemented by the subclass; a null return makes collectItem return null instead of an
     * EmulatorModel.
     */
    public abstract EmulatorModelEx getCollectedItem();

    @Override
    public EmulatorModel collectItem() {
        EmulatorModelEx data = getCollectedItem();
        if (data != null) {
            return new EmulatorModel(data.isEmulator());
        } else {
            return null;
        }
    }

}
