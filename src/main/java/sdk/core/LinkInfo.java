/*
 * Link with an href and a content type; Gson fills it from JSON, and Android can pass it through a
 * Parcel using CREATOR.
 */
package sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class LinkInfo implements Parcelable {

    public static final Parcelable.Creator<LinkInfo> CREATOR = new LinkInfoCreator();
    @SerializedName("href")
    private String href;
    @SerializedName("content-type")
    private String contentType;

    /**
     * Reads the two strings in the order writeToParcel writes them; changing the order on one side
     * swaps href and contentType.
     */
    public LinkInfo(Parcel in) {
        this.href = in.readString();
        this.contentType = in.readString();

    }

    public String getHref() {
        return href;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.href);
        dest.writeString(this.contentType);
    }


}
