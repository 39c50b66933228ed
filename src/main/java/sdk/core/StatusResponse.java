/*
 * Gson holder that exposes the JSON "status" string read-only.
 */
package sdk.core;

import com.google.gson.annotations.SerializedName;

public final class StatusResponse {
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
