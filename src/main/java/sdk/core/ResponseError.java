/*
 * A read-only holder filled by Gson; code and message are null when absent.
 */
package sdk.core;

/**
 * The error object inside an OIDC enrollment.
 */
public final class ResponseError {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
