/*
 * Turns an app-supplied list of access points into the SDK's LatestAccessPointsModel, with one
 * JSON object per access point. A subclass implements getCollectedItem, and collectItem calls it,
 * builds the objects in iteration order and wraps the resulting list.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.latestAccessPoints;

import com.meltatec.client.android.sdk.collection.collectors.wifi.LatestAccessPointsModel;
import com.meltatec.client.android.sdk.contract.externalCollectors.OnDemandCollectorEx;

import session.CollectorId;
import session.CollectorConfigKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Latest Access Points collector. In order to use, extend this class and implement the required functions.
 * </p>
 */
public abstract class LatestAccessPointsCollectorEx extends OnDemandCollectorEx {
    /**
     * Subclass hook, read once per collectItem call; a null return yields a null model.
     */
    public abstract LatestAccessPointsModelEx getCollectedItem();

    @NotNull
    @Override
    public CollectorId getCollectorID() {
        return CollectorId.LatestAccessPoints;
    }

    @NotNull
    @Override
    public CollectorConfigKey getConfigKey() {
        return CollectorConfigKey.enableLatestAccessPointsCollection;
    }

    @NotNull
    @Override
    public String getFriendlyName() {
        return "latest_access_points";
    }

    /**
     * JSONObject.put declares JSONException, so a failed put stops the conversion and reaches the
     * caller. An empty access point list yields a model holding an empty list, not null.
     */
    @Override
    public LatestAccessPointsModel collectItem() throws JSONException {
        LatestAccessPointsModelEx latestAccessPointsModelEx = getCollectedItem();
        if (latestAccessPointsModelEx != null) {
            Iterable<AccessPointModelEx> accessPointsList = latestAccessPointsModelEx.getAccessPointsList();
            // Pre-sizes the list: collectionSizeOrDefault gives the size when the iterable is a
            // Collection and 10 otherwise, for example 3 for a three-element list.
            Collection accessPoints = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(accessPointsList, 10));
            // each access point becomes a JSON object with its level, ssid and bssid
            for (AccessPointModelEx accessPointModelEx : accessPointsList) {
                JSONObject accessPoint = new JSONObject();
                accessPoint.put("level", accessPointModelEx.getLevel());
                accessPoint.put("ssid", accessPointModelEx.getSsid());
                // put returns the same JSONObject, so the object added already holds all three
                // keys.
                accessPoints.add(accessPoint.put("bssid", accessPointModelEx.getBssid()));
            }
            List list = CollectionsKt.toList(accessPoints);
            return new LatestAccessPointsModel(list);
        } else {
            return null;
        }
    }
}
