/*
 * Calls the PingMFA plugin through BridgeDriver and checks that each method settles with the
 * answer the SDK gives. setUp resets the SDK's DataManager and FeatureFlags and makes WorkManager
 * run its work synchronously. Only then does it start the driver, so the app starts with that
 * state. call fails a test when no answer comes within ten seconds. The tests compare rejections
 * and resolved values for an untrusted device, a trusted one, and several ID tokens.
 */
package com.melnelin.ping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.util.Base64;
import androidx.work.Configuration;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;
import com.melnelin.bridge.BridgeDriver;
import com.melnelin.bridge.RecordingWebView;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import sdk.core.DataManager;
import sdk.core.FeatureFlags;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class PingMFAPluginTest {

    private static final String ID_TOKEN =
            "eyJhbGciOiJub25lIn0.eyJwMS5lbnJvbGxtZW50Ijp7InBhaXJpbmdLZXkiOiIwMzEyMzQ1Njc4OTAiLCJzdGF0dXMiOiJQRU5ESU5HIn19.";

    private BridgeDriver driver;

    @Before
    public void setUp() {
        // A device new to the SDK; its state lives in process-wide singletons that outlast a test.
        DataManager dataManager = DataManager.Companion.getOrCreate(RuntimeEnvironment.getApplication());
        dataManager.setCachedFirstRegion(null);
        dataManager.setCachedRegion(null);
        dataManager.setTrusted(false);
        dataManager.setPaired(false);
        FeatureFlags.enableDebugLogs = false;
        FeatureFlags.enableTestMode = false;
        // The start-up workers run as the app starts, not beside the calls.
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
        driver = BridgeDriver.start();
    }

    /**
     * A null answer fails the test, naming the method.
     */
    private BridgeDriver.Answer call(String method, JSONObject options) throws Exception {
        BridgeDriver.Answer answer = driver.capacitor("PingMFA", method, options, 10_000);
        assertTrue(method + " settles", answer != null);
        return answer;
    }

    @Test
    public void eachMethodSettlesWithTheSdkAnswer() throws Exception {
        // Trust is routed by the region's prefix, which is blank: the SDK's registration error.
        BridgeDriver.Answer configure = call("configure", null);
        assertEquals("reject", configure.kind);
        assertEquals("Error: 10000: Internal Error", configure.json().getString("message"));
        assertEquals("Error: 10000: Internal Error", call("generateMobilePayload", null).json().getString("message"));
        BridgeDriver.Answer info = call("getInfo", null);
        assertEquals("reject", info.kind);
        // Only text inside the rejection is checked here, not a parsed field.
        assertTrue(info.data.contains("InternalErrorCode=30060"));
        BridgeDriver.Answer pairing = call("manualPairing", new JSONObject().put("pairingKey", "031234567890"));
        // The geo appears in the answer's text; only its presence is checked, not whether the call
        // resolved or rejected.
        assertTrue(pairing.data.contains("geo=AUSTRALIA"));
        assertEquals("Error: 10000: Internal Error", call("processIdToken", new JSONObject().put("idToken", ID_TOKEN)).json().getString("message"));
        assertEquals("Error: 10008: Device is not paired.", call("sendLogs", null).json().getString("message"));
    }

    @Test
    public void trustedDeviceAnswersFromItsOwnData() throws Exception {
        // Set before the first call, on the same instance that setUp reset.
        DataManager.Companion.getOrCreate(RuntimeEnvironment.getApplication()).setTrusted(true);
        // The device's id, as a device has it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "8f14e45fceea167a");
        BridgeDriver.Answer payload = call("generateMobilePayload", null);
        assertEquals("resolve", payload.kind);
        String jws = payload.json().getString("value");
        // Takes the middle part of the JWS, its claims, and decodes it as URL-safe Base64 into
        // JSON; the signature is not looked at.
        JSONObject claims = new JSONObject(new String(Base64.decode(jws.split("\\.")[1], Base64.URL_SAFE), StandardCharsets.UTF_8));
        assertEquals("8f14e45fceea167a", claims.getString("deviceFingerprint"));
        assertEquals("com.melnelin", claims.getJSONObject("appInfo").getJSONObject("application").getString("bundleId"));
        // Nothing paired: no region to ask, an empty answer.
        BridgeDriver.Answer info = call("getInfo", null);
        assertEquals("resolve", info.kind);
        assertEquals("{}", info.json().getString("attestation"));
        // Without a key pairing goes to North America; an unknown prefix asks the main region for its geos.
        assertTrue(call("manualPairing", null).data.contains("geo=NORTH_AMERICA"));
        assertTrue(call("manualPairing", new JSONObject().put("pairingKey", "07123456")).data.contains("Main region isn't set"));
    }

    @Test
    public void idTokenChecks() throws Exception {
        BridgeDriver.Answer malformed = call("processIdToken", new JSONObject().put("idToken", "not a token"));
        assertEquals("reject", malformed.kind);
        // Only the start of the message is compared.
        assertTrue(malformed.data.startsWith("{\"message\":\"ERROR: "));
        // A token without an enrollment has nothing left to approve.
        BridgeDriver.Answer approved = call("processIdToken", new JSONObject().put("idToken", "e30.eyJzdWIiOiJ1c2VyLTEifQ."));
        assertEquals("resolve", approved.kind);
        // The note comes under "error" even though the call resolves.
        assertEquals("Already approved, nothing to do", approved.json().getString("error"));
        BridgeDriver.Answer noKey = call("processIdToken", new JSONObject().put("idToken", "e30.eyJwMS5lbnJvbGxtZW50Ijp7InN0YXR1cyI6IkZBSUxFRCJ9fQ."));
        assertEquals("Error: 10005: There was a problem with the pairing key.", noKey.json().getString("message"));
    }
}
