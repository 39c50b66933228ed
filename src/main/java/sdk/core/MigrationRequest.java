/*
 * Secure request body sent to "/pingidSdkMigrations". The constructor reads metadata, the encoded
 * EC public key and the stored signing key into fields that Gson serializes. The caller then sets
 * deviceId, the signed migration JWT and the target region through the setters.
 */
package sdk.core;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public final class MigrationRequest extends SessionRequestData {

    @SerializedName("metadata")
    private MetaData metadata;

    @SerializedName("publicKey")
    private String publicKey;

    /**
     * Always sent as "EC", to match the key returned by getEcPublicKeyEncoded.
     */
    @SerializedName("publicKeyAlg")
    private final String publicKeyAlg = "EC";

    @SerializedName("publicKeyId")
    private String publicKeyId;

    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("signedMigrationJwt")
    private String signedMigrationJwt;

    /**
     * Region of the endpoint.
     */
    private Region provider;

    /**
     * The superclass constructor runs first, then the three init steps; each step reads device
     * storage through the given context.
     */
    public MigrationRequest(Context context) {
        super(context);

        initMetadata(context);
        initPublicKey(context);
        initPublicKeyId(context);
    }

    private void initMetadata(Context context) {
        this.metadata = new MetaData(context);
    }

    private void initPublicKey(Context context) {
        this.publicKey = KeyStoreManager.getEcPublicKeyEncoded(context);
    }

    /**
     * publicKeyId takes the signing key value that DataManager stores.
     */
    private void initPublicKeyId(Context context) {
        this.publicKeyId = DataManager.Companion.getOrCreate(context).getSigningKey();
    }

    @Override
    public String getRequestType() {
        return "pingidsdkmigrations";
    }

    @Override
    public String getPath() {
        return "/pingidSdkMigrations";
    }

    @Override
    public boolean isSecure() {
        return true;
    }

    public Region getProvider() {
        return provider;
    }

    public void setProvider(Region provider) {
        this.provider = provider;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSignedMigrationJwt(String signedMigrationJwt) {
        this.signedMigrationJwt = signedMigrationJwt;
    }
}
