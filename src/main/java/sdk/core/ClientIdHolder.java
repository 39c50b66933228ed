/*
 * Holds a client identifier that Gson reads from the JSON "id" key.
 */
package sdk.core;

public final class ClientIdHolder {
    @com.google.gson.annotations.SerializedName("id")
    private String clientId;
}
