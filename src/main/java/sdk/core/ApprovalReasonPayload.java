/*
 * Builds a reason payload through setters and serializes it with Gson; the timestamp is set in the
 * constructor, so it records when the object was made, not when toJson runs.
 */
package sdk.core;

import com.google.gson.annotations.SerializedName;

/**
 * Approval or deny reason, serialized as a JSON payload.
 */
public final class ApprovalReasonPayload {

    @SerializedName("nonce")
    private String nonce;

    @SerializedName("reason")
    private String reason;

    @SerializedName("reason_type")
    private String reasonType;

    @SerializedName("timestamp")
    private final long timestamp;

    public ApprovalReasonPayload() {
        timestamp = System.currentTimeMillis();
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setReasonType(String reasonType) {
        this.reasonType = reasonType;
    }

    /**
     * Each call builds a new default Gson, which leaves out string fields that were never set
     * because it skips nulls.
     */
    public String toJson(){
        return new com.google.gson.Gson().toJson(this);
    }

}
