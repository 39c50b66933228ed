/*
 * The framework calls this creator to unmarshal AuthenticationObject. createFromParcel passes the
 * whole parcel to the class's Parcel constructor, which must read the values in the order they
 * were written.
 */
package com.teltatec.pingidsdkv2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a AuthenticationObject from a parcel and allocates typed arrays for Parcelable.
 */
public final class AuthenticationObjectCreator implements Parcelable.Creator<AuthenticationObject> {
    @Override
    public AuthenticationObject createFromParcel(Parcel source) {
        return new AuthenticationObject(source);
    }

    @Override
    public AuthenticationObject[] newArray(int size) {
        // Returns an array of the given size whose elements are all null.
        return new AuthenticationObject[size];
    }
}
