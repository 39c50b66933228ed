/*
 * Each constant's name field equals its constant name, and RegionStatusLookup matches strings
 * against it.
 */
package sdk.core;

/**
 * Key-rotation status of a region in the devices response.
 */
public enum RegionStatus {
    NOT_COMPLETED("NOT_COMPLETED"), REQUIRED("REQUIRED"), COMPLETED("COMPLETED");

    public final String name;

    RegionStatus(String name) {
        this.name = name;
    }
}
