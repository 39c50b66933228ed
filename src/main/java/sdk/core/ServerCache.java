/*
 * expiresAt is a boxed Long, so a missing field stays null rather than becoming zero.
 */
package sdk.core;

/**
 * The attestation server cache of a region, as the /devicePosture response gives it.
 */
public class ServerCache {
    private Long expiresAt;

    public Long getExpiresAt() {
        return expiresAt;
    }
}
