/*
 * Adapts an app-supplied main language model into the SDK's MainLanguageModel. The collector
 * reports under the MainLanguage id, the enableMainLanguageFeature key and the short name
 * main_lang.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.mainLanguage;

import com.meltatec.client.android.sdk.collection.collectors.os.mainLanguage.MainLanguageModel;
import com.meltatec.client.android.sdk.contract.externalCollectors.OnDemandCollectorEx;

import session.CollectorId;
import session.CollectorConfigKey;

import org.jetbrains.annotations.NotNull;

/**
 * <p>
 * Main language collector. In order to use, extend this class and implement the required functions.
 * </p>
 *
 */
public abstract class MainLanguageCollectorEx extends OnDemandCollectorEx {
    /**
     * Subclass hook; a null return makes collectItem return null rather than an empty model.
     */
    public abstract MainLanguageModelEx getCollectedItem();

    @NotNull
    @Override
    public CollectorId getCollectorID() {
        return CollectorId.MainLanguage;
    }

    @NotNull
    @Override
    public CollectorConfigKey getConfigKey() {
        return CollectorConfigKey.enableMainLanguageFeature;
    }

    @NotNull
    @Override
    public String getFriendlyName() {
        return "main_lang";
    }

    /**
     * Builds a new MainLanguageModel from the subclass model's main language value on each call,
     * passing the value through unchanged.
     */
    @Override
    public MainLanguageModel collectItem() {
        MainLanguageModelEx mainLanguageModelEx = getCollectedItem();
        if (mainLanguageModelEx != null) {
            return new MainLanguageModel(mainLanguageModelEx.getMainLanguage());
        } else {
            return null;
        }
    }
}
