/*
 * A read-only holder whose private fields are filled by reflection when JSON is parsed. It has
 * getters only and no setters, and every field may be null.
 */
package com.teltatec.pingidsdkv2.communication.models;

import com.teltatec.pingidsdkv2.types.EnumAuthenticatorResponse;

/**
 * One authenticator of a pairing or OTP-check response, as Gson reads it.
 */
public class AuthenticatorModel {
    /**
     * Null when the JSON omits the field or holds a name that matches no constant of the enum.
     */
    private EnumAuthenticatorResponse.AuthenticatorType type;
    private EnumAuthenticatorResponse.AuthenticatorStatus status;
    /**
     * The error fields stay null when the JSON does not carry them.
     */
    private String errorCode;
    private String errorMessage;

    public EnumAuthenticatorResponse.AuthenticatorType getType() {
        return type;
    }

    public EnumAuthenticatorResponse.AuthenticatorStatus getStatus() {
        return status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        // Null fields are printed as the text null; the method never throws because of them.
        return "AuthenticatorModel{type=" + type + ", status=" + status + ", errorCode=" + errorCode
                + ", errorMessage=" + errorMessage + "}";
    }
}
