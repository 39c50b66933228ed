/*
 * Describes one push-notification diagnostic check: a name, a description, a result level and help
 * text for when the check fails. TestType supplies the three texts for each known check, and the
 * constructor that takes a type copies them, leaving result null until setResult is called.
 * Instances are Parcelable. The Parcel constructor reads name, description, result and resultsInfo
 * in exactly the order writeToParcel writes them, so adding a field means changing both.
 */
package com.teltatec.pingidsdkv2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

@SuppressWarnings("unused")
public class NotificationTest implements Parcelable {

    /**
     * Android uses this static field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<NotificationTest> CREATOR = new NotificationTestCreator();

    private String name;
    private String description;
    private TestResult result;
    private String resultsInfo;

    /**
     * Only the texts come from the type; the check's outcome is set separately through setResult.
     */
    public NotificationTest(@NonNull TestType type) {
        this.name = type.getTestName();
        this.description = type.getTestDescription();
        this.resultsInfo = type.getResultsInfo();
    }

    /**
     * Declaration order gives each check its ordinal, from TEST_PUSH_ALLOWED_BY_SDK at 0 to
     * TEST_RECEIVED_NOTIFICATION_INFO at 5. RemoteNotificationTestCallback stores the send-push
     * check at array index 4, which matches the ordinal of TEST_SEND_REMOTE_NOTIFICATION.
     */
    public enum TestType {
        TEST_PUSH_ALLOWED_BY_SDK("Push notifications allowed from PingOne server", "This check determines whether push notifications are enabled in the SDK. If push notifications are disabled, the SDK notifies the PingOne server to refrain from sending push notifications to the device.", "Push notifications are disabled. Check that the SDK method allowPushNotifications(Context context, boolean allowPush) is set to true."),

        TEST_DEVICE_TOKEN_WAS_SET("Device token set in SDK", "Verify push device token was set in SDK", "Device token is missing. Please check that the SDK method setDeviceToken(..) is called with the correct device token."),

        TEST_NOTIFICATIONS_PERMISSION_ENABLED("Notification permission settings", "Verify that app has notification permission enabled via settings", "If notification permission is disabled, the app will not be able to display any notifications."),

        TEST_NETWORK_CONNECTION("Network connectivity test", "Check active internet connection", "It seems there is no internet connection, notifications will not be received."),

        TEST_SEND_REMOTE_NOTIFICATION("Send test push", "Send test push to your device", "Possible reasons for push failure: \n1. invalid-registration-token: invalid registration token provided. Make sure it matches the registration token the client app receives from registering with FCM. Do not truncate or add additional characters to it.\n2. registration-token-not-registered: the provided registration token is not registered. A previously valid registration token can be unregistered for a variety of reasons.\n3. InvalidProviderToken: will occur if Team ID or Key ID were not set properly in the admin console for this app.\n4. TopicDisallowed: The bundle ID of the app doesn't match the bundle ID of the app in the admin console.\nFor further errors and details, refer to https://firebase.google.com/docs/cloud-messaging/send-message#admin."),

        TEST_RECEIVED_NOTIFICATION_INFO("Push info passed to the SDK", "Verifies that the received push payload was passed to the SDK.", "Make sure the SDK method processRemoteNotification(..) is called with the push's `remoteMessage` once it arrives to the SampleMessagingService.");

        private final String testName;
        private final String testDescription;
        private final String resultsInfo;

        /**
         * Arguments are the short title, what the check does, and the advice for when the check
         * does not pass.
         */
        TestType(String name, String description, String resultsInfo) {
            this.testName = name;
            this.testDescription = description;
            this.resultsInfo = resultsInfo;
        }

        public String getResultsInfo() {
            return resultsInfo;
        }

        public String getTestDescription() {
            return testDescription;
        }

        public String getTestName() {
            return testName;
        }
    }

    /**
     * Outcome levels for one check; a null result means no outcome has been set yet.
     */
    public enum TestResult {
        PASS, WARNING, FAIL
    }

    /**
     * Leaves every field null; callers fill it in through the setters.
     */
    public NotificationTest() {

    }

    protected NotificationTest(@NonNull Parcel in) {
        name = in.readString();
        description = in.readString();
        // The enum goes through writeValue and readValue, so a null result survives the round
        // trip, and the cast restores its type.
        result = (TestResult) in.readValue(TestResult.class.getClassLoader());
        resultsInfo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public TestResult getResult() {
        return result;
    }

    public String getResultsInfo() {
        return resultsInfo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResult(TestResult result) {
        this.result = result;
    }

    public void setResultsInfo(String resultsInfo) {
        this.resultsInfo = resultsInfo;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(description);
        // Uses writeValue rather than writeString because result is an enum that may still be
        // null.
        parcel.writeValue(result);
        parcel.writeString(resultsInfo);
    }
}
