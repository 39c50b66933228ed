/*
 * Holds only a name, with no setter; it stays null unless parsing fills it.
 */
package sdk.core;

/**
 * The logs state of a device in the devices response.
 */
public final class DeviceLogs {
    private String name;

    public String getName() {
        return name;
    }
}
