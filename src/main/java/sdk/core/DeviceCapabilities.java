/*
 * Takes a snapshot of permission and notification states from DeviceInfo and SdkPreferences into
 * final fields that Gson writes under the annotated keys; a new instance is needed to see later
 * changes.
 */
package sdk.core;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

public final class DeviceCapabilities {

    @SerializedName("camera")
    private final String cameraStatus;
    @SerializedName("location")
    private final String locationStatus;
    @SerializedName("notification")
    private final String notificationStatus;
    @SerializedName("background")
    private final String backgroundStatus;
    @SerializedName("allowPushNotification")
    private final boolean allowPushNotification;

    public DeviceCapabilities(Context context) {
        this.cameraStatus = DeviceInfo.getCameraPermission(context);
        this.locationStatus = DeviceInfo.getLocationPermission(context);
        this.notificationStatus = DeviceInfo.getNotificationStatus(context);
        this.backgroundStatus = DeviceInfo.getBackgroundDataStatus(context);
        // isNotificationAllowed reads "allow_notifications" and returns true when that flag was
        // never stored.
        this.allowPushNotification = SdkPreferences.getInstance().isNotificationAllowed(context);
    }
}
