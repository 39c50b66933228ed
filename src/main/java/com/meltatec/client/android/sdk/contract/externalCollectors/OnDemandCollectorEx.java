package com.meltatec.client.android.sdk.contract.externalCollectors;

import com.meltatec.android.commonsdk.collection.collectors.OnDemandCollector;
import com.meltatec.client.android.sdk.collection.StaticCollectionItem;

import org.json.JSONException;

/**
 * Base for external on-demand collectors. The collection run is fully delegated to the subclass's
 * collectItem method.
 */
public abstract class OnDemandCollectorEx extends OnDemandCollector {

    @Override
    public StaticCollectionItem runCollection() throws JSONException {
        // Returns whatever the subclass builds, including null. A JSONException propagates
        // unchanged.
        return collectItem$sdk_3_2_0_NAP_882_SDK_without_query_all_packages_release();
    }

    public abstract StaticCollectionItem collectItem$sdk_3_2_0_NAP_882_SDK_without_query_all_packages_release() throws JSONException;

    @Override
    public boolean isExternalCollector() {
        return true;
    }
}
