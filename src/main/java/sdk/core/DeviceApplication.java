/*
 * No setters exist, so only reflection-based parsing fills id and name, and either may be null.
 */
package sdk.core;

/**
 * The application a migrated device belongs to.
 */
public final class DeviceApplication {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
