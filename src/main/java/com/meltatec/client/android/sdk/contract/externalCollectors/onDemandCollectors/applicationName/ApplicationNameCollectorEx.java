/*
 * Converts an externally supplied application name and package name into ApplicationNameModel. It
 * uses the ApplicationName collector ID and the enableApplicationNameFeature config key.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.applicationName;

import com.meltatec.client.android.sdk.collection.collectors.application.ApplicationNameModel;
import com.meltatec.client.android.sdk.contract.externalCollectors.OnDemandCollectorEx;

import session.CollectorConfigKey;
import session.CollectorId;

import org.jetbrains.annotations.NotNull;

public abstract class ApplicationNameCollectorEx extends OnDemandCollectorEx {

    public abstract ApplicationNameModelEx getCollectedItem();

    @Override
    public ApplicationNameModel collectItem() {
        ApplicationNameModelEx collectedItem = getCollectedItem();
        if (collectedItem != null) {
            // Unlike the battery adapter, this attaches no context ID, event ID or timestamp; only
            // the two strings are copied.
            return new ApplicationNameModel(collectedItem.getApplicationName(), collectedItem.getPackageName());
        }
        // A null result from getCollectedItem passes through as null.
        return null;
    }

    @NotNull
    @Override
    public CollectorId getCollectorID() {
        return CollectorId.ApplicationName;
    }

    @NotNull
    @Override
    public CollectorConfigKey getConfigKey() {
        return CollectorConfigKey.enableApplicationNameFeature;
    }

    @Override
    public @NotNull String getFriendlyName() {
        return "application_name";
    }
}
