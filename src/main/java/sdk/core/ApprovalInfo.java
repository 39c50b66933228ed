/*
 * Gson-mapped holder for an approval record read from JSON; no constructor or setter assigns the
 * fields, so only deserialization fills them and the getters return them unchanged.
 */
package sdk.core;

import com.google.gson.annotations.SerializedName;

public final class ApprovalInfo {

    @SerializedName("clientContext")
    private String clientContext;
    /**
     * The JSON key "code" fills approvalCode and "id" fills approvalId, so renaming these fields
     * leaves the wire names as they are.
     */
    @SerializedName("code")
    private String approvalCode;
    @SerializedName("id")
    private String approvalId;
    @SerializedName("status")
    private String status;
    /**
     * Kept as the raw com.google.gson.JsonArray value and not mapped any further here.
     */
    @SerializedName("users")
    private com.google.gson.JsonArray users;
    @SerializedName("userApproval")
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

    public com.google.gson.JsonArray getUsers() {
        return users;
    }
}
