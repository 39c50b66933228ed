/*
 * Lists the SDK's error kinds, each pairing a numeric code with a fixed message. The codes run
 * without gaps from 10000 to 10020 in declaration order, one per constant. The getters expose the
 * pair, and a list of all constants is built once from values() and shared by every getEntries()
 * call.
 */
package com.teltatec.pingidsdkv2.error;


import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Types of possible unmatched errors from the SDK
 */
public enum PingOneSDKErrorType {
    INTERNAL_ERROR(10000, "Internal Error"),
    DEVICE_TOKEN_IS_MISSING(10001, "Device token was missing and is required to complete this action."),
    UNRECOGNIZED_REMOTE_NOTIFICATION(10002, "Remote notification isn't from PingOne."),
    SERVER_ERROR(10003, "There was a server error."),
    NO_CONNECTIVITY(10004, "There was a problem with the network."),
    PAIRING_KEY(10005, "There was a problem with the pairing key."),
    BUNDLE_ID(10006, "There was a problem with the application ID."),
    /**
     * Deprecated, yet still an ordinary constant: it stays in values() and getEntries() and keeps
     * code 10007.
     */
    @Deprecated
    PAIRING_KEY_DATA_CENTER_MISMATCH(10007, "Device may be paired in one regional data center only, and is already paired in another regional data center."),
    DEVICE_IS_NOT_PAIRED(10008, "Device is not paired."),
    PUSH_CONFIRMATION_TIMEOUT(10009, "Client confirmation delay responding to push notification, resulted in timeout."),
    PASSCODE_NOT_VERIFIED(10010, "Client failed to verify due to invalid one time passcode sent to the server."),
    AUTHENTICATION_CODE_INVALID(10011, "Authentication code is not valid."),
    FAILED_POLICY_REQUIREMENTS(10012, "Mobile device does not comply with policy requirements."),
    PAIRING_ALREADY_RUNNING(10013, "Pairing is currently in progress - you cannot make another API call until it is completed"),
    MIGRATION_ALREADY_RUNNING(10014, "Migration is currently in progress - you cannot make another API call until it is completed"),
    MIGRATION_NOT_NEEDED(10015,"The device does not have to be migrated because it is already paired."),
    TEST_REMOTE_NOTIFICATION_ALREADY_RUNNING(10016, "Test remote notification is currently in progress - you cannot make another API call until it is completed"),
    TRUST_FAILED(10017, "The client failed to establish trust with the server."),
    CONFIGURE_ERROR(10018,"The SDK was not configured. Make sure to run the configure(PingOneGeo) method first." ),
    /**
     * The two literals are joined at compile time, so the message is still one constant string.
     */
    CANNOT_UPDATE_GEO(10019, "The device is already trusted with a certain geo and cannot set a new one using configure(PingOneGeo). If needed to change the geo, the device should be reset by calling the " + "removePingOneLocalData() method."),
    AUTH_CANCEL(10020, "The authentication was canceled, approval or denial is not possible.");

    /**
     * Built once during class initialisation; values() returns a new array on each call, so
     * caching the wrapped list avoids that copy on every access.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Nothing checks that codes are unique; uniqueness holds only because each constant above is
     * given a different number.
     */
    private final int errorCode;

    @NotNull
    private final String errorMessage;

    PingOneSDKErrorType(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @NotNull
    public static EnumEntries getEntries() {
        // Returns the same shared instance on every call.
        return $ENTRIES;
    }

    public final int getErrorCode() {
        return errorCode;
    }

    @NotNull
    public final String getErrorMessage() {
        return errorMessage;
    }
}
