package com.teltatec.pingidsdkv2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implementation class for creating a {@link PairingObject}
 */
public final class PairingObjectCreator implements Parcelable.Creator<PairingObject> {
    /**
     * Creates a new instance of the Parcelable class, instantiating it
     * from the given Parcel whose data had previously been written by
     * {@link Parcelable#writeToParcel Parcelable.writeToParcel()}.
     *
     * @param source The Parcel to read the object's data from.
     * @return Returns a new instance of the Parcelable class.
     */
    @Override
    public PairingObject createFromParcel(Parcel source) {
        // Delegates to the Parcel constructor, which reads the one pairingKey string written by
        // writeToParcel.
        return new PairingObject(source);
    }

    /**
     * Create a new array of the Parcelable class.
     *
     * @param size Size of the array.
     * @return Returns an array of the Parcelable class, with every entry
     * initialized to null.
     */
    @Override
    public PairingObject[] newArray(int size) {
        // Every entry starts as null.
        return new PairingObject[size];
    }
}
