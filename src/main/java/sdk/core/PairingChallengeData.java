package sdk.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class PairingChallengeData implements Parcelable {

    // msg parameters class
    @json.JsonName("type")
    private String type;
    private final String recipientId;
    @json.JsonName("client-context")
    private String clientContext;
    @json.JsonName("_links")
    private PushCheck links;
    @json.JsonName("timeout")
    private SessionTimer timeout;
    @json.JsonName("numberMatching")
    private ChoiceSet numberMatching;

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

    public PushCheck getLinks() {
        return links;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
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
