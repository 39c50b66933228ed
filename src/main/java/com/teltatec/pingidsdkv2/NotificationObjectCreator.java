/*
 * Parcelable.Creator for NotificationObject. createFromParcel passes the parcel to the class's
 * Parcel constructor, which must read the fields in their written order.
 */
package com.teltatec.pingidsdkv2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a NotificationObject from a parcel and allocates typed arrays for Parcelable.
 */
public final class NotificationObjectCreator implements Parcelable.Creator<NotificationObject> {
    @Override
    public NotificationObject createFromParcel(Parcel source) {
        return new NotificationObject(source);
    }

    @Override
    public NotificationObject[] newArray(int size) {
        // Returns a typed array of the requested size with all elements null.
        return new NotificationObject[size];
    }
}
