/*
 * Fields have getters only, and each may be null when absent from the response. windowSize is a
 * boxed Integer, so a missing value stays null rather than becoming 0.
 */
package sdk.core;

import com.teltatec.pingidsdkv2.communication.models.AuthenticatorModel;

import java.util.ArrayList;

/**
 * The /pairings/{pairingId} response: the paired authenticators and the one-time passcode
 * secret (encrypted with the device key) and window size.
 */
public class FinalizePairingResponse extends ResponseModel {
    private ArrayList<AuthenticatorModel> authenticators;
    private String totpSecret;
    private Integer windowSize;

    public ArrayList<AuthenticatorModel> getAuthenticators() {
        return authenticators;
    }

    public String getTotpSecret() {
        return totpSecret;
    }

    public Integer getWindowSize() {
        return windowSize;
    }
}
