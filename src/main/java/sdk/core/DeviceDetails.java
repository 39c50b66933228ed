package sdk.core;

import json.JsonField;

/**
 * Read-only response. Every getter returns null when its key is missing from the JSON.
 */
public final class DeviceDetails extends BaseResponse2 {

    @JsonField("installedApplication")
    private TokenBundle installedApplication;

    @JsonField("mobileDevice")
    private DeviceKeyInfo mobileDevice;

    @JsonField("pairingKey")
    private String pairingKey;

    @JsonField("serverPublicKey")
    private String serverPublicKey;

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
