/*
 * Carries the message parameters of a pairing challenge, filled from JSON by Gson through the
 * annotated keys and passed between Android components as a Parcelable. writeToParcel writes three
 * strings and then three values in a fixed order. The Parcel constructor, reached through CREATOR,
 * reads them back in that same order, so the two methods must change together.
 */
package sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class PairingChallengeData implements Parcelable {

    // msg parameters class
    @com.google.gson.annotations.SerializedName("type")
    private String type;
    /**
     * Assigned only by the Parcel constructor, and it carries no SerializedName key of its own.
     */
    private final String recipientId;
    @com.google.gson.annotations.SerializedName("client-context")
    private String clientContext;
    @com.google.gson.annotations.SerializedName("_links")
    private PushCheck links;
    @com.google.gson.annotations.SerializedName("timeout")
    private SessionTimer timeout;
    @com.google.gson.annotations.SerializedName("numberMatching")
    private ChoiceSet numberMatching;

    /**
     * Reads must follow the exact order of writeToParcel, because a Parcel holds no field names.
     * Each readValue is given the class loader of the expected type so that the nested objects can
     * be rebuilt.
     */
    public PairingChallengeData(Parcel in) {
        type = in.readString();
        recipientId = in.readString();
        clientContext = in.readString();
        links = (PushCheck) in.readValue(PushCheck.class.getClassLoader());
        timeout = (SessionTimer) in.readValue(SessionTimer.class.getClassLoader());
        numberMatching = (ChoiceSet) in.readValue(ChoiceSet.class.getClassLoader());
    }

    public String getClientContext() {
        return clientContext;
    }

    public ChoiceSet getNumberMatching() {
        return numberMatching;
    }

    /**
     * The geo of the push, read from the same payload.
     */
    private String region;

    public String getRegion() {
        return region;
    }

    public PushCheck getLinks() {
        return links;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public SessionTimer getTimeout() {
        return timeout;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(recipientId);
        dest.writeString(clientContext);
        dest.writeValue(links);
        dest.writeValue(timeout);
        dest.writeValue(numberMatching);
    }

    /**
     * Android unparcels this type through a static field that must be named CREATOR.
     */
    public static final Creator<PairingChallengeData> CREATOR = new Creator<PairingChallengeData>() {
        @Override
        public PairingChallengeData createFromParcel(Parcel source) {
            return new PairingChallengeData(source);
        }

        @Override
        public PairingChallengeData[] newArray(int size) {
            return new PairingChallengeData[size];
        }
    };

}
