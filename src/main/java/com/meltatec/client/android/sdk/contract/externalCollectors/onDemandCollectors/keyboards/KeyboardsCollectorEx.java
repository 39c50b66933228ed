/*
 * Adapts an app-supplied keyboards model into the SDK's KeyboardModel. An app plugs keyboard data
 * into the on-demand collector contract by subclassing and implementing getCollectedItem.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.keyboards;

import com.meltatec.client.android.sdk.collection.collectors.os.keyboard.KeyboardModel;
import com.meltatec.client.android.sdk.contract.externalCollectors.OnDemandCollectorEx;

import session.CollectorId;
import session.CollectorConfigKey;

import org.jetbrains.annotations.NotNull;

/**
 * <p>
 * Keyboards collector. In order to use, extend this class and implement the required functions.
 * </p>
 *
 */
public abstract class KeyboardsCollectorEx extends OnDemandCollectorEx {
    /**
     * Supplied by the subclass and read once per collectItem call; a null result makes collectItem
     * return null instead of a model.
     */
    public abstract KeyboardsModelEx getCollectedItem();

    @NotNull
    @Override
    public CollectorId getCollectorID() {
        return CollectorId.Keyboards;
    }

    @NotNull
    @Override
    public CollectorConfigKey getConfigKey() {
        return CollectorConfigKey.enableKeyboardsFeature;
    }

    @NotNull
    @Override
    public String getFriendlyName() {
        return "keyboards";
    }

    /**
     * Passes the subclass's keyboards value straight into a new KeyboardModel, with no copying or
     * checks here.
     */
    @Override
    public KeyboardModel collectItem() {
        KeyboardsModelEx keyboardsModelEx = getCollectedItem();
        if (keyboardsModelEx != null) {
            return new KeyboardModel(keyboardsModelEx.getKeyboards());
        } else {
            return null;
        }
    }
}
