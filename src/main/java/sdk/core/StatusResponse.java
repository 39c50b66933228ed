package sdk.core;

import json.JsonField;

/**
 * Returns null when the response has no "status" key.
 */
public final class StatusResponse {
    @JsonField("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
