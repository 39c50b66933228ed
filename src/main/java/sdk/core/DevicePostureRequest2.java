package sdk.core;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public final class DevicePostureRequest2 extends FinalizePairingRequest {

    @SerializedName("devicePosture")
    private final PingOnePostureModel devicePosture;
    String pendingCode;

    /**
     * The posture model is serialized under "devicePosture", next to the fields inherited from
     * FinalizePairingRequest.
     */
    public DevicePostureRequest2(Context context, String path, String refId, String simTokenSessionId, PingOnePostureModel devicePosture) {
        super(context, path, refId, simTokenSessionId);
        this.devicePosture = devicePosture;
    }

    public void setPendingCode(String pendingCode) {
        this.pendingCode = pendingCode;
    }

    @SerializedName("signedJwt")
    private String signedJwt;

    public void setSignedJwt(String signedJwt) {
        this.signedJwt = signedJwt;
    }

    /**
     * Only records the signed JWT on the request. Nothing is sent from this method.
     */
    public void sendPosture(String signedJwt) {
        setSignedJwt(signedJwt);
    }


}
