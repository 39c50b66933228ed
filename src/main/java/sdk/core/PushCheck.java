/*
 * Parcelable wrapper for a single "push.check" link; it writes the LinkInfo with writeValue and
 * reads it back with LinkInfo's class loader so the nested Parcelable can be rebuilt.
 */
package sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class PushCheck implements Parcelable {

    public static final Parcelable.Creator<PushCheck> CREATOR = new PushCheckCreator();
    @SerializedName("push.check")
    private LinkInfo pushCheck;

    public PushCheck(Parcel in) {
        this.pushCheck = ((LinkInfo) in.readValue((LinkInfo.class.getClassLoader())));

    }

    public LinkInfo getPushCheck() {
        return pushCheck;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.pushCheck);
    }


}
