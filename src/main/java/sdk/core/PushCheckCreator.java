/*
 * Parcelable.Creator behind PushCheck.CREATOR; it rebuilds a PushCheck from a Parcel or allocates
 * a sized array.
 */
package sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class PushCheckCreator implements Parcelable.Creator<PushCheck> {
    @Override
    public PushCheck createFromParcel(Parcel in) {
        return new PushCheck(in);
    }

    @Override
    public PushCheck[] newArray(int size) {
        return new PushCheck[size];
    }
}
