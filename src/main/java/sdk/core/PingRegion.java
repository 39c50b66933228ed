package sdk.core;

/**
 * Represents the geographical region in which a service is hosted.
 *
 * @property authPrefix The authentication prefix used for services in this region.
 * @property baseUrl The base URL endpoint for the region.
 */
public enum PingRegion {
    NA("", "https://api.pingone.com/v1"),
    EU("", "https://api.pingone.eu/v1"),
    AU("", "https://api.pingone.com.au/v1"),
    CA("", "https://api.pingone.ca/v1"),
    SG("", "https://api.pingone.sg/v1");

    public final String authPrefix;
    public final String baseUrl;


    PingRegion(String authPrefix, String baseUrl) {
        this.authPrefix = authPrefix;
        this.baseUrl = baseUrl;
    }

}
