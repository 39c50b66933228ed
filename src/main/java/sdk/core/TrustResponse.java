/*
 * Gson fills pairingKey and clientToken; there are no setters, and either one is null when
 * missing.
 */
package sdk.core;

/**
 * The /trust response: the mobile device id and the user token of the trusted device.
 */
public class TrustResponse extends ResponseModel {
    private String pairingKey;
    private String clientToken;

    public String getPairingKey() {
        return pairingKey;
    }

    public String getClientToken() {
        return clientToken;
    }
}
