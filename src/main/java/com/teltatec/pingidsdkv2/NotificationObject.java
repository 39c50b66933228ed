package com.teltatec.pingidsdkv2;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.teltatec.pingidsdkv2.communication.models.ApprovalAction;

import sdk.core.MobileConfirmationHandler;
import sdk.core.PairingChallengeData;

@SuppressWarnings("unused")
@Keep
public class NotificationObject implements Parcelable {

    /**
     * Unmarshals through the NotificationObject(Parcel) constructor.
     */
    public static final Parcelable.Creator<NotificationObject> CREATOR = new NotificationObjectCreator();

    private final PairingChallengeData pingOnePushData;

    /**
     * Gson returns null for a null payload, leaving pingOnePushData null. Of the getters, only
     * getNumberMatchingType and isCancelAuth tolerate that.
     */
    public NotificationObject(String notificationPayloadMessage) {
        this.pingOnePushData = new Gson().fromJson(notificationPayloadMessage, PairingChallengeData.class);
    }

    protected NotificationObject(Parcel in) {
        // The payload is read with the PairingChallengeData class loader and must match the single
        // writeValue in writeToParcel.
        this.pingOnePushData = (PairingChallengeData) in.readValue(PairingChallengeData.class.getClassLoader());
    }

    /**
     * Get client context value
     */
    public String getClientContext() {
        return pingOnePushData.getClientContext();
    }

    /**
     * Get number matching options
     */
    public int [] getNumberMatchingOptions() {
        // Requires number matching data in the payload; getNumberMatchingType is the null-tolerant
        // way to check for it first.
        return pingOnePushData.getNumberMatching().getOptions();
    }

    public String getNumberMatchingType() {
        if (pingOnePushData != null &&
                pingOnePushData.getNumberMatching() != null &&
                pingOnePushData.getNumberMatching().getType() != null) {
            return pingOnePushData.getNumberMatching().getType();
        } else {
            return null;
        }
    }

    /**
     * This method returns the push notification type
     *
     * @return {@link String} representing the push notification type
     */
    String getPushType() {
        return this.pingOnePushData.getType();
    }

    /**
     * This method returns the remaining time until the push notification is valid
     *
     * @return {@link Integer} representing the remaining time till push notification will be valid
     */
    public int getTimeoutDuration() {
        // Returns 45 when the payload has no timeout, or when the timeout lacks an expiry or a
        // start time.
        if (this.pingOnePushData.getTimeout() != null && (this.pingOnePushData.getTimeout().getDuration() != null && this.pingOnePushData.getTimeout().getStartedAt() != null)) {
            var startPushTimeout = -System.currentTimeMillis() + this.pingOnePushData.getTimeout().getDuration() * 1000;
            var totalTimeout = this.pingOnePushData.getTimeout().getStartedAt() + startPushTimeout;
            return (int) totalTimeout / 1000;
        } else {
            // default expiration
            return 45;
        }
    }

    /**
     * This method returns if the push notification is a CANCEL_AUTH type
     *
     * @return {@link Boolean} representing if the push notification is a CANCEL_AUTH type
     */
    public boolean isCancelAuth() {
        // The comparison ignores case, so "CANCEL_AUTH" and "cancel_auth" both match. A null
        // payload or type yields false.
        if (this.pingOnePushData != null && this.pingOnePushData.getType() != null && this.pingOnePushData.getType().equalsIgnoreCase("cancel_auth")) {
            return true;
        }
        return false;
    }

    /**
     * This method returns if the push notification is a dry type
     *
     * @return {@link Boolean} representing if the push notification is a dry type
     */
    public boolean isTest() {
        // Compares the type to "dry", ignoring case. Throws if the payload or its type is null.
        return this.pingOnePushData.getType().equalsIgnoreCase("dry");
    }

    /**
     * This method approves the Authentication and any further steps.
     *
     * @param callback the {@link PingOne.PingOneSDKCallback} which will return
     *                 the result of the operation
     */
    public void approve(android.content.Context context, String appName, Integer selectedNumber, PingOne.PingOneSDKCallback callback) {
        MobileConfirmationHandler mobileHandler = new MobileConfirmationHandler();
        mobileHandler.sendConfirmation(context, ApprovalAction.APPROVE, appName, selectedNumber, this.pingOnePushData, callback);
    }

    @Deprecated(since = "1.1.0")
    public void approve(android.content.Context context, PingOne.PingOneSDKCallback callback) {
        // Passes "N/A" as the app name and no selected number.
        approve(context, "N/A" , null, callback);
    }

    /**
     * This method denies the Authentication and any further steps.
     *
     * @param callback the {@link PingOne.PingOneSDKCallback} which will return
     *                 the result of the operation
     */
    public void deny(android.content.Context context, PingOne.PingOneSDKCallback callback) {
        MobileConfirmationHandler mobileHandler = new MobileConfirmationHandler();
        // Deny sends no app name and no selected number.
        mobileHandler.sendConfirmation(context, ApprovalAction.DENY, null, null, this.pingOnePushData, callback);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.pingOnePushData);
    }
}
