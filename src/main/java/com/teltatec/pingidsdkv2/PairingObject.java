package com.teltatec.pingidsdkv2;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Class represent a pairing key and used as a wrapper for the approve functionality
 */
@SuppressWarnings("unused")
public class PairingObject implements Parcelable {

    /**
     * Unmarshals through the PairingObject(Parcel) constructor.
     */
    public static final Parcelable.Creator<PairingObject> CREATOR = new PairingObjectCreator();

    private final String pairingKey;

    public PairingObject(String pairingKey) {
        this.pairingKey = pairingKey;
    }

    protected PairingObject(@NonNull Parcel in) {
        pairingKey = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This method approves the pairing of the device with the paired environment.
     *
     * @param context   Context associated with calling method.
     * @param callback  the {@link PingOne.PingOneSDKPairingCallback} which will return
     *                  the result of the operation
     */
    public void approve(Context context, PingOne.PingOneSDKPairingCallback callback) {
        // The pairing callback receives pairing info as well as any error.
        PingOne.pair(context, this.pairingKey, callback);
    }

    /**
     * This method approves the pairing of the device with the paired environment.
     *
     * @param context   Context associated with calling method.
     * @param callback  the {@link PingOne.PingOneSDKCallback} which will return
     *                  the result of the operation
     */
    @Deprecated
    public void approve(Context context, PingOne.PingOneSDKCallback callback) {
        // The older callback type reports only an error, with no pairing info.
        PingOne.pair (context, this.pairingKey, callback);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // pairingKey is the only field parcelled and is read back by the Parcel constructor.
        dest.writeString(this.pairingKey);
    }
}
