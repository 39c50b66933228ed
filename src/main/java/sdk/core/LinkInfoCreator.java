/*
 * Parcelable.Creator behind LinkInfo.CREATOR; it rebuilds a LinkInfo from a Parcel or allocates a
 * sized array.
 */
package sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class LinkInfoCreator implements Parcelable.Creator<LinkInfo> {
    @Override
    public LinkInfo createFromParcel(Parcel in) {
        return new LinkInfo(in);
    }

    @Override
    public LinkInfo[] newArray(int size) {
        return new LinkInfo[size];
    }
}
