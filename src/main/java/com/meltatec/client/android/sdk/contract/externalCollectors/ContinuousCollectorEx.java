/*
 * Abstract base for externally supplied collectors, typed by the model they receive. Subclasses
 * implement onStart and onCollectedData. This base reports no config key and marks itself as an
 * external collector.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors;

import com.meltatec.android.commonsdk.collection.collectors.BaseCollector;

import session.CollectorConfigKey;

import org.jetbrains.annotations.NotNull;

public abstract class ContinuousCollectorEx<TModel> extends BaseCollector {

    public abstract void onStart();

    public abstract void onCollectedData(TModel collectedItem);

    @NotNull
    @Override
    public CollectorConfigKey getConfigKey() {
        return CollectorConfigKey.none;
    }

    @Override
    public boolean isExternalCollector() {
        return true;
    }
}
