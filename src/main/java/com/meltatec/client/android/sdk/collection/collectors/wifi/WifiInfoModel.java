/*
 * Holds one immutable network observation (SSID, BSSID and IP) together with a context ID, an
 * event ID and a timestamp, all fixed at construction. The only behaviour is serialising these six
 * values to a JSON array.
 */
package com.meltatec.client.android.sdk.collection.collectors.wifi;

import com.meltatec.android.commonsdk.backend.DataModel;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;

public final class WifiInfoModel extends DataModel {
    private final int contextID;
    private final long eventID;
    private final long timestamp;
    private final String ssid;
    private final String bssid;
    private final String ip;

    public WifiInfoModel(int contextID, long eventID, long timestamp, String ssid, String bssid, String ip) {
        this.contextID = contextID;
        this.eventID = eventID;
        this.timestamp = timestamp;
        this.ssid = ssid;
        this.bssid = bssid;
        this.ip = ip;
    }

    public final String getBssid() {
        return bssid;
    }

    public final int getContextID() {
        return contextID;
    }

    public final long getEventID() {
        return eventID;
    }

    public final String getIp() {
        return ip;
    }

    public final String getSsid() {
        return ssid;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    @NotNull
    @Override
    public JSONArray toJSONArray() {
        // The result is a positional array, not a keyed object, so a reader can only find a value
        // by its index. The order must stay contextID, eventID, timestamp, ssid, bssid, ip:
        // inserting or reordering a put shifts every later index.
        JSONArray jsonArray = new JSONArray();

        jsonArray.put(contextID);
        jsonArray.put(eventID);
        jsonArray.put(timestamp);
        jsonArray.put(ssid);
        jsonArray.put(bssid);
        jsonArray.put(ip);

        return jsonArray;
    }
}
