/*
 * Has no setter, so only Gson deserialization fills pairingId.
 */
package sdk.core;

/**
 * The /pairings response: the id of the pairing to finalize.
 */
public class PairingIdResponse extends ResponseModel {
    private String pairingId;

    public String getPairingId() {
        return pairingId;
    }
}
