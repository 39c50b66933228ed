/*
 * Extends HttpCommunicator with a read-only geo code for subclasses and callers.
 */
package sdk.core;

/**
 * Communication manager of a dynamic geo, found by its geo code.
 */
public abstract class DynamicGeoCommunicator extends HttpCommunicator {

    private String geoCode;

    public String getGeoCode() {
        return geoCode;
    }
}
