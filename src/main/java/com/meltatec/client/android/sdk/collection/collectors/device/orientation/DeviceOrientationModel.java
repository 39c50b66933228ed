/*
 * An immutable device orientation event holding a context id, an event id, a timestamp and an
 * orientation int. It serializes to a four-slot JSON array in a fixed order.
 */
package com.meltatec.client.android.sdk.collection.collectors.device.orientation;

import com.meltatec.android.commonsdk.backend.DataModel;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;

/**
 * Represents a device orientation event.
 */
public final class DeviceOrientationModel extends DataModel {
    private final int contextID;
    private final long eventID;
    private final long timestamp;

    public final int getContextID() {
        return this.contextID;
    }

    public final long getEventID() {
        return this.eventID;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    @NotNull
    @Override
    public JSONArray toJSONArray() {
        // The slot order is context id, event id, timestamp, orientation. The orientation field is
        // declared further down, but the constructor still sets it before this method can run.
        final JSONArray array = new JSONArray();
        array.put(contextID);
        array.put(eventID);
        array.put(timestamp);
        array.put(orientation);

        return array;
    }

    /**
     * The orientation int is stored unchanged; no range check is made here.
     */
    private final int orientation;

    public final int getOrientation() {
        return this.orientation;
    }

    public DeviceOrientationModel(int contextID, long eventID, long timestamp, int orientation) {
        this.contextID = contextID;
        this.eventID = eventID;
        this.timestamp = timestamp;
        this.orientation = orientation;
    }
}
