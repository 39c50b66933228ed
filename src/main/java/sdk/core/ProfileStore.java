package sdk.core;

/**
 * The attestation server cache of a region, as the /devicePosture response gives it.
 */
public class ProfileStore {
    private Long expiresAt;

    public Long getExpiresAt() {
        return expiresAt;
    }
}
