/*
 * Acts as the Parcelable creator for SessionTimer. createFromParcel delegates all reading to
 * SessionTimer's parcel constructor, which must read fields in the order they were written.
 */
package sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a SessionTimer from a parcel and allocates typed arrays for Parcelable.
 */
public final class SessionTimerCreator implements Parcelable.Creator<SessionTimer> {
    @Override
    public SessionTimer createFromParcel(Parcel in) {
        return new SessionTimer(in);
    }

    @Override
    public SessionTimer[] newArray(int size) {
        // The array's elements start as null for the parcel to fill.
        return new SessionTimer[size];
    }
}
