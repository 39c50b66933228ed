/*
 * Converts metrics for a single display, supplied by a subclass, into the SDK's DisplayModel. It
 * is registered as "display" with the Display id and the enableDisplayFeature key. collectItem
 * reads getCollectedItem and forwards the width, height and both dpi values.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.display;

import com.meltatec.client.android.sdk.collection.collectors.hardware.DisplayModel;
import com.meltatec.client.android.sdk.contract.externalCollectors.OnDemandCollectorEx;

import session.CollectorConfigKey;
import session.CollectorId;

import org.jetbrains.annotations.NotNull;

public abstract class DisplayCollectorEx extends OnDemandCollectorEx {

    @NotNull
    @Override
    public String getFriendlyName() {
        return "display";
    }

    @NotNull
    @Override
    public CollectorId getCollectorID() {
        return CollectorId.Display;
    }

    @NotNull
    @Override
    public CollectorConfigKey getConfigKey() {
        return CollectorConfigKey.enableDisplayFeature;
    }

    /**
     * Implemented by the subclass; a null result makes collectItem return null.
     */
    public abstract DisplayModelEx getCollectedItem();

    @Override
    public DisplayModel collectItem() {
        DisplayModelEx data = getCollectedItem();
        if (data != null) {
            // The first DisplayModel argument does not come from the external data, so -1 is
            // passed in its place. The other four arguments come from the subclass.
            int NO_VAL = -1;
            return new DisplayModel(NO_VAL, data.getWidth(), data.getHeight(), data.getXdpi(), data.getYdpi());
        } else {
            return null;
        }
    }

}
