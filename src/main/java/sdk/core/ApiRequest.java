package sdk.core;

/**
 * Communication manager of a dynamic geo, found by its geo code.
 */
public abstract class ApiRequest extends HttpCommunicator {

    private String geoCode;

    public String getGeoCode() {
        return geoCode;
    }
}
