/*
 * Extends the pairing-finalization request with a device posture, fixed at construction, plus a
 * pending code and a signed JWT that can be set later. Gson writes the posture and the JWT under
 * "devicePosture" and "signedJwt".
 */
package sdk.core;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public final class FinalizePairingWithPostureRequest extends FinalizePairingRequest {

    @SerializedName("devicePosture")
    private final PingOnePostureModel devicePosture;
    String pendingCode;

    /**
     * The posture model is serialized under "devicePosture", next to the fields inherited from
     * FinalizePairingRequest.
     */
    public FinalizePairingWithPostureRequest(Context context, String geoCode, String pairingId, String otp, PingOnePostureModel devicePosture) {
        super(context, geoCode, pairingId, otp);
        this.devicePosture = devicePosture;
    }

    /**
     * Unlike devicePosture, pendingCode and signedJwt can change after construction, so what gets
     * serialized depends on when these setters ran.
     */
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
