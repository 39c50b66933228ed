/*
 * Unmarshals NotificationTest through its Parcel constructor, which must read the values in the
 * order they were written. newArray supplies typed arrays.
 */
package com.teltatec.pingidsdkv2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a NotificationTest from a parcel and allocates typed arrays for Parcelable.
 */
public final class NotificationTestCreator implements Parcelable.Creator<NotificationTest> {
    @Override
    public NotificationTest createFromParcel(Parcel source) {
        return new NotificationTest(source);
    }

    @Override
    public NotificationTest[] newArray(int size) {
        // The array elements start as null until the framework fills them.
        return new NotificationTest[size];
    }
}
