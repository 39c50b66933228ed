/*
 * An immutable context change record holding an id, class name, title and timestamp. It serializes
 * to a six-slot JSON array in a fixed order.
 */
package com.meltatec.client.android.sdk.collection.collectors.context;

import com.meltatec.android.commonsdk.backend.DataModel;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;

/**
 * A context change event, serialized as a JSON array.
 */
public final class ContextChangeModel extends DataModel {
    private final int contextID;
    private final long timestamp;
    private final String className;
    private final String title;

    public final int getContextID() {
        return contextID;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final String getClassName() {
        return className;
    }

    public final String getTitle() {
        return title;
    }


    public ContextChangeModel(int contextID, String className, String title, long timestamp) {
        this.contextID = contextID;
        this.className = className;
        this.title = title;
        this.timestamp = timestamp;
    }

    @Override
    @NotNull
    public JSONArray toJSONArray() {

        // The array has no keys, so each slot's meaning comes from its position: id, class name,
        // title, timestamp, then two fixed values. Reordering the puts changes what every later
        // slot means.
        final JSONArray array = new JSONArray();

        array.put(
                contextID
        );

        array.put(
                className
        );

        array.put(
                title
        );

        array.put(
                timestamp
        );

        // The fifth and sixth slots are always an empty string and -1, whatever the fields hold.
        array.put(
                ""
        );

        array.put(
                -1
        );

        return array;
    }
}
