/*
 * Adapts an app-supplied languages model into the SDK's LanguageModel, reported under the Language
 * collector id and the enableLanguagesFeature config key. A subclass only implements
 * getCollectedItem.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.languages;

import com.meltatec.client.android.sdk.collection.collectors.os.language.LanguageModel;
import com.meltatec.client.android.sdk.contract.externalCollectors.OnDemandCollectorEx;

import session.CollectorId;
import session.CollectorConfigKey;

import org.jetbrains.annotations.NotNull;

/**
 * <p>
 * Languages collector. In order to use, extend this class and implement the required functions.
 * </p>
 *
 */
public abstract class LanguagesCollectorEx extends OnDemandCollectorEx {
    /**
     * Implemented by the subclass and read once per collectItem call; returning null makes
     * collectItem return null.
     */
    public abstract LanguagesModelEx getCollectedItem();

    @NotNull
    @Override
    public CollectorConfigKey getConfigKey() {
        return CollectorConfigKey.enableLanguagesFeature;
    }

    @NotNull
    @Override
    public String getFriendlyName() {
        return "languages";
    }

    @NotNull
    @Override
    public CollectorId getCollectorID() {
        return CollectorId.Language;
    }

    /**
     * Wraps the subclass's languages value in a new LanguageModel on each call, without checking
     * it.
     */
    @Override
    public LanguageModel collectItem() {
        LanguagesModelEx languagesModelEx = getCollectedItem();
        if (languagesModelEx != null) {
            return new LanguageModel(languagesModelEx.getLanguages());
        } else {
            return null;
        }
    }
}
