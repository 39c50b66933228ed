/*
 * The status is kept as a raw string, with no enum mapping here.
 */
package sdk.core;

/**
 * Status of a service configuration.
 */
public final class ServiceStatus {
    private String status;

    public String getStatus() {
        return status;
    }
}
