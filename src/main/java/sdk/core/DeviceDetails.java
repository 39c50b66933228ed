/*
 * Gson-filled response model for a paired device; nested objects such as TokenBundle,
 * DeviceKeyInfo, DeviceApplication and IdHolder are mapped recursively, and the getters return
 * them as they are, since nothing here assigns the fields.
 */
package sdk.core;

import com.google.gson.annotations.SerializedName;

public final class DeviceDetails extends ResponseModel {

    @SerializedName("installedApplication")
    private TokenBundle installedApplication;

    @SerializedName("mobileDevice")
    private DeviceKeyInfo mobileDevice;

    @SerializedName("pairingKey")
    private String pairingKey;

    @SerializedName("serverPublicKey")
    private String serverPublicKey;

    /**
     * The top-level JSON "id" fills deviceId; the environment's own id is read through IdHolder.
     */
    @SerializedName("id")
    private String deviceId;

    @SerializedName("application")
    private DeviceApplication application;

    @SerializedName("environment")
    private IdHolder environment;

    public String getDeviceId() {
        return deviceId;
    }

    public DeviceApplication getApplication() {
        return application;
    }

    public IdHolder getEnvironment() {
        return environment;
    }

    public TokenBundle getInstalledApplication() {
        return installedApplication;
    }

    public DeviceKeyInfo getMobileDevice() {
        return mobileDevice;
    }

    public String getPairingKey() {
        return pairingKey;
    }

    public String getServerPublicKey() {
        return serverPublicKey;
    }
}
