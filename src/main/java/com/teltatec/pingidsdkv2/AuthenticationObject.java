/*
 * Holds one pending authentication request and its region, and answers it. Both approve and deny
 * hand requestId, region and authCode to PingOneFlowController.sendAuthenticationResponse; they
 * differ only in the "APPROVE" or "DENY" action string. The object is Parcelable so it can cross
 * Android components, and writeToParcel and the Parcel constructor must handle the seven values in
 * the same order. The users list travels as JSON text and is parsed back into a JsonArray. The
 * package-private setters can change every field after construction except region, which is fixed.
 */
package com.teltatec.pingidsdkv2;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.JsonParser;
import com.google.gson.JsonArray;

import java.util.Objects;

/**
 * Class represent an authentication and used as a wrapper for the approve and deny functionality
 */
@SuppressWarnings("unused")
public class AuthenticationObject implements Parcelable {

    /**
     * Android finds this static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<AuthenticationObject> CREATOR = new AuthenticationObjectCreator();

    private String requestId;
    private String authCode;
    private String clientContext;
    private String status;
    private String needsApproval;
    private JsonArray users;
    /**
     * Final and marked non-null, so every approve or deny goes to the region given at
     * construction.
     */
    private final String region;

    public AuthenticationObject(String requestId, String authCode, String clientContext, String status, String needsApproval, JsonArray users, @NonNull String region) {
        this.requestId = requestId;
        this.authCode = authCode;
        this.clientContext = clientContext;
        this.status = status;
        this.needsApproval = needsApproval;
        this.users = users;
        this.region = region;
    }

    protected AuthenticationObject(@NonNull Parcel in) {
        requestId = in.readString();
        authCode = in.readString();
        clientContext = in.readString();
        status = in.readString();
        needsApproval = in.readString();
        String usersString = in.readString();
        // Throws NullPointerException before parsing when the users string read from the Parcel is
        // null.
        Objects.requireNonNull(usersString);
        // The cast assumes the stored text is a JSON array, which is what writeToParcel produces
        // from users.toString().
        users = (JsonArray) JsonParser.parseString(usersString);
        region = in.readString();
    }

    /**
     * This method approves the Authentication and any further steps.
     *
     * @param callback the {@link PingOne.PingOneAuthenticationStatusCallback} which will return
     *                 the result of the operation
     */
    public void approve(android.content.Context context, String appName, PingOne.PingOneAuthenticationStatusCallback callback) {
        // clientContext, status, needsApproval and users are not sent; only the identifiers and
        // the region reach the controller.
        PingOneFlowController.sendAuthenticationResponse(context, requestId, region, authCode, appName, "APPROVE", callback);
    }

    /**
     * This method denies the Authentication and any further steps.
     *
     * @param callback the {@link PingOne.PingOneAuthenticationStatusCallback} which will return
     *                 the result of the operation
     */
    public void deny(android.content.Context context, String appName, PingOne.PingOneAuthenticationStatusCallback callback) {
        PingOneFlowController.sendAuthenticationResponse(context, requestId, region, authCode, appName, "DENY", callback);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestId);
        dest.writeString(authCode);
        dest.writeString(clientContext);
        dest.writeString(status);
        dest.writeString(needsApproval);
        // Written as its JSON text so the Parcel constructor can parse it back; this write order
        // matches the read order there.
        dest.writeString(users.toString());
        dest.writeString(region);
    }

    String getAuthCode() {
        return authCode;
    }

    public String getClientContext() {
        return clientContext;
    }

    public String getNeedsApproval() {
        return needsApproval;
    }

    String getRequestId() {
        return requestId;
    }

    public String getStatus() {
        return status;
    }

    public JsonArray getUsers() {
        return users;
    }

    void setAuthCode(final String authCode) {
        this.authCode = authCode;
    }

    void setClientContext(final String clientContext) {
        this.clientContext = clientContext;
    }

    void setNeedsApproval(final String needsApproval) {
        this.needsApproval = needsApproval;
    }

    void setRequestId(final String requestId) {
        this.requestId = requestId;
    }

    void setStatus(final String status) {
        this.status = status;
    }

    void setUsers(final JsonArray users) {
        this.users = users;
    }
}
