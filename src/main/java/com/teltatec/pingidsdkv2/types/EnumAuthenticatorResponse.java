package com.teltatec.pingidsdkv2.types;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * This class provides enums for different types of authenticator responses
 */
public class EnumAuthenticatorResponse {

    @Keep
    public enum AuthenticatorType {
        /**
         * This response type indicates that the authenticator is a PUSH notification
         */
        @SerializedName("Push")
        push,

        /**
         * This response type indicates that the authenticator is OTP passcode
         */
        @SerializedName("OneTimePasscode")
        one_time_passcode,

        /**
         * This response type indicates that the authenticator is unknown
         */
        @SerializedName("Unknown")
        unknown
    }

    /**
     * Status wire values are upper case except "Unknown", which is spelled the same as in
     * AuthenticatorType.
     */
    @Keep
    public enum AuthenticatorStatus {
        /**
         * This response type indicates that the authenticator has failed to authenticate
         */
        @SerializedName("FAILED")
        failed,

        /**
         * This response type indicates that the authenticator has completed the authentication successfully
         */
        @SerializedName("COMPLETED")
        completed,

        /**
         * This response type indicates that the authenticator status is unknown
         */
        @SerializedName("Unknown")
        unknown
    }
}
