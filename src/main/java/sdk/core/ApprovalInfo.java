package sdk.core;

import json.JsonField;

/**
 * Filled from JSON by field name. A getter returns null for any key missing from the response.
 */
public final class ApprovalInfo {

    @JsonField("clientContext")
    private String clientContext;
    @JsonField("code")
    private String approvalCode;
    @JsonField("id")
    private String approvalId;
    @JsonField("status")
    private String status;
    /**
     * Kept as the raw com.google.gson.g_2 value and not mapped any further here.
     */
    @JsonField("users")
    private com.google.gson.g_2 users;
    @JsonField("userApproval")
    private String userApproval;

    public String getClientContext() {
        return clientContext;
    }

    public String getApprovalCode() {
        return approvalCode;
    }

    public String getApprovalId() {
        return approvalId;
    }

    public String getStatus() {
        return status;
    }

    public String getUserApproval() {
        return userApproval;
    }

    public com.google.gson.g_2 getUsers() {
        return users;
    }
}
