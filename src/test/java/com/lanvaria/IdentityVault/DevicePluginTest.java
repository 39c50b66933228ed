/*
 * Drives DevicePlugin's Cordova actions through BridgeDriver under Robolectric, with shadowed
 * WebView and biometric sensor, and checks each JSON answer. The DeviceWithBiometrics rule
 * supplies an enrolled strong fingerprint and a screen lock. BiometricSensor.setUp(false) takes
 * both away mid-test, and next(...) scripts the sensor's upcoming results. call returns the raw
 * answer; answer also asserts success and returns the data text; prompt sends a config object to
 * showBiometricPrompt.
 */
package com.lanvaria.IdentityVault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import com.melnelin.bridge.BridgeDriver;
import com.melnelin.bridge.RecordingWebView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import standin.BiometricSensor;

/** DevicePlugin's actions through the bridge, on a device with an enrolled strong fingerprint and a screen lock. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingWebView.class, BiometricSensor.class})
public class DevicePluginTest {

    private BridgeDriver driver;

    @Rule
    public final DeviceWithBiometrics device = new DeviceWithBiometrics();

    @Before
    public void start() {
        // Each test starts its own bridge before its first call.
        driver = BridgeDriver.start();
    }

    private BridgeDriver.Answer call(String action, JSONArray args) throws Exception {
        return driver.cordova("DevicePlugin", action, args, 5000);
    }

    private String answer(String action) throws Exception {
        BridgeDriver.Answer answer = call(action, new JSONArray());
        // The answer's text is the assertion message, so a failure shows the whole answer.
        assertTrue(answer.toString(), answer.success);
        return answer.data;
    }

    private BridgeDriver.Answer prompt(String config) throws Exception {
        return call("showBiometricPrompt", new JSONArray().put(new JSONObject(config)));
    }

    @Test
    public void availableHardwareListsTheSensors() throws Exception {
        // Data comes back as JSON text, so strings are quoted and lists appear in brackets.
        assertEquals("[\"fingerprint\"]", answer("getAvailableHardware"));
        BiometricSensor.setUp(false);
        assertEquals("[]", answer("getAvailableHardware"));
    }

    @Test
    public void strengthLevelFollowsTheBiometrics() throws Exception {
        assertEquals("\"strong\"", answer("getBiometricStrengthLevel"));
        BiometricSensor.setUp(false);
        assertEquals("\"none\"", answer("getBiometricStrengthLevel"));
    }

    @Test
    public void secureHardwareFollowsTheKeystoreFeature() throws Exception {
        // The keystore feature is absent until the package manager shadow adds it, and the
        // plugin's answer follows that flag.
        assertEquals("false", answer("hasSecureHardware"));
        shadowOf(driver.activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_HARDWARE_KEYSTORE, true);
        assertEquals("true", answer("hasSecureHardware"));
    }

    @Test
    public void biometricsAreAllowed() throws Exception {
        assertEquals("\"granted\"", answer("isBiometricsAllowed"));
    }

    @Test
    public void biometricsEnabledWhenEnrolled() throws Exception {
        assertEquals("true", answer("isBiometricsEnabled"));
        BiometricSensor.setUp(false);
        assertEquals("false", answer("isBiometricsEnabled"));
    }

    @Test
    public void biometricsSupportedWithASensor() throws Exception {
        assertEquals("true", answer("isBiometricsSupported"));
        BiometricSensor.setUp(false);
        assertEquals("false", answer("isBiometricsSupported"));
    }

    @Test
    public void systemPasscodeFollowsTheScreenLock() throws Exception {
        assertEquals("true", answer("isSystemPasscodeSet"));
        BiometricSensor.setUp(false);
        assertEquals("false", answer("isSystemPasscodeSet"));
    }

    @Test
    public void promptSucceedsOnAMatchAfterAMiss() throws Exception {
        // The first attempt misses and the second matches; the prompt must still succeed after the
        // miss.
        BiometricSensor.next("noMatch", "match");
        BridgeDriver.Answer answer = prompt("{\"title\":\"Confirm payment\",\"description\":\"Pay 20.00\",\"cancelTitle\":\"Not now\"}");
        assertTrue(answer.toString(), answer.success);
        android.hardware.biometrics.BiometricPrompt shown = BiometricSensor.lastShown();
        assertEquals("Confirm payment", shown.getTitle().toString());
        assertEquals("Pay 20.00", shown.getDescription().toString());
        // Checks that cancelTitle reaches the platform prompt as its negative button text.
        assertEquals("Not now", shown.getNegativeButtonText().toString());
    }

    @Test
    public void cancelledOrImpossiblePromptAnswersItsCode() throws Exception {
        BiometricSensor.next("cancel");
        BridgeDriver.Answer answer = prompt("{\"title\":\"Confirm payment\"}");
        assertFalse(answer.success);
        // A cancelled prompt fails with code 8 in its JSON body.
        assertEquals(8, answer.json().getInt("code"));

        BiometricSensor.setUp(false);
        // With no sensor the prompt cannot run at all, and a different code, 5, is expected.
        assertEquals(5, prompt("{\"title\":\"Confirm payment\"}").json().getInt("code"));
    }

    @Test
    public void promptWithoutTitleIsRejected() throws Exception {
        BridgeDriver.Answer answer = prompt("{\"description\":\"Pay\"}");
        // A config without a title is rejected with code 3 and a message naming 'title'.
        assertEquals(3, answer.json().getInt("code"));
        assertTrue(answer.data, answer.json().getString("message").contains("'title'"));
    }

    @Test
    public void lockoutHoldsUntilTheResetBroadcast() throws Exception {
        BiometricSensor.next("lockout");
        assertEquals(17, prompt("{\"title\":\"Confirm\"}").json().getInt("code"));
        assertEquals("true", answer("isLockedOutOfBiometrics"));
        BiometricSensor.next("match");
        // The lockout persists: even with a scripted match, the prompt still answers 17.
        assertEquals(17, prompt("{\"title\":\"Confirm\"}").json().getInt("code"));

        BiometricSensor.lockoutReset();
        // Only the reset broadcast clears the lockout, after which status and the next prompt
        // succeed.
        assertEquals("false", answer("isLockedOutOfBiometrics"));
        assertTrue(prompt("{\"title\":\"Confirm\"}").success);
    }

    @Test
    public void lockoutReceiverIsAcceptedAsAndroid14RegistersIt() throws Exception {
        // Android 14 refuses a receiver registered with neither RECEIVER_EXPORTED nor RECEIVER_NOT_EXPORTED
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            // The export-flag check is active only for the call inside this block.
            assertEquals("false", answer("isLockedOutOfBiometrics"));
        } finally {
            // Cleared in finally so the property cannot leak into later tests in the same JVM.
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
        BiometricSensor.next("lockout");
        assertEquals(17, prompt("{\"title\":\"Confirm\"}").json().getInt("code"));
        BiometricSensor.lockoutReset();
        // Lockout and reset must still work through the same receiver after the check is switched
        // off.
        assertEquals("false", answer("isLockedOutOfBiometrics"));
    }

    @Test
    public void unknownActionIsRejected() throws Exception {
        BridgeDriver.Answer answer = call("noSuchAction", new JSONArray());
        assertFalse(answer.success);
        // An unknown action fails with quoted text rather than an object with a code.
        assertEquals("\"Invalid action\"", answer.data);
    }
}
