/*
 * Adapts the on-demand collector base for external implementations: runCollection delegates
 * directly to the abstract collectItem, and isExternalCollector returns true.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors;

import com.meltatec.android.commonsdk.collection.collectors.OnDemandCollector;
import com.meltatec.client.android.sdk.collection.StaticCollectionItem;

import org.json.JSONException;

public abstract class OnDemandCollectorEx extends OnDemandCollector {

    @Override
    public StaticCollectionItem runCollection() throws JSONException {
        return collectItem();
    }

    /**
     * Any JSONException thrown here passes through runCollection unchanged.
     */
    public abstract StaticCollectionItem collectItem() throws JSONException;

    @Override
    public boolean isExternalCollector() {
        return true;
    }
}
