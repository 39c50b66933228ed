/*
 * Gson fills geos, which stays null when the body has no geos field.
 */
package sdk.core;

import java.util.ArrayList;

/**
 * The /geos response: the geos known to the service.
 */
public final class RegionResponse {
    private ArrayList<String> geos;

    public ArrayList<String> getGeos() {
        return geos;
    }
}
