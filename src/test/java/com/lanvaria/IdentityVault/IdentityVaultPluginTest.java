/*
 * Drives IdentityVaultPlugin's getOrCreate through BridgeDriver the way the web layer calls it,
 * then checks both the bridge answer and the state of the vault it touched. Most tests first build
 * their own VaultManager on the driver's activity, attach the same JSON config, store a value and
 * lock the vault. They then script the next sensor result with BiometricSensor.next and only then
 * call getOrCreate, so the prompt the plugin raises receives that result. VaultManager.findVault
 * is static, so the vault the plugin opened can be inspected directly.
 */
package com.lanvaria.IdentityVault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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

/** IdentityVaultPlugin's getOrCreate through the bridge, joined to the vault engine and its prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RecordingWebView.class, BiometricSensor.class})
public class IdentityVaultPluginTest {

    // A new driver is started before each test, and its activity hosts every vault and prompt in
    // that test.
    private BridgeDriver driver;

    @Rule
    public final DeviceWithBiometrics device = new DeviceWithBiometrics();

    @Before
    public void start() {
        driver = BridgeDriver.start();
    }

    // The plugin reads its config as the first element of the argument array, so the config object
    // is wrapped in a one-element JSONArray.
    private BridgeDriver.Answer getOrCreate(String config) throws Exception {
        return driver.cordova("IdentityVaultPlugin", "getOrCreate", new JSONArray().put(new JSONObject(config)), 5000);
    }

    // Runs a vault call that has to fail and returns the code of its VaultException; a call that
    // returns normally fails the test, so the trailing return value is never compared.
    private static int code(VaultCall call) {
        try {
            call.run();
        } catch (VaultException e) {
            return e.getCode();
        }
        fail("no VaultException");
        return -1;
    }

    interface VaultCall {
        void run() throws VaultException;
    }

    @Test
    public void getOrCreateAnswersTheVaultItOpened() throws Exception {
        // With no enrolled sensor but a secure keyguard, a Both request can only be met by the
        // system passcode.
        BiometricSensor.setUp(false);
        org.robolectric.Shadows.shadowOf(driver.activity.getSystemService(android.app.KeyguardManager.class)).setIsDeviceSecure(true);
        BridgeDriver.Answer answer = getOrCreate("{\"key\":\"plugin-both\",\"type\":\"DeviceSecurity\",\"deviceSecurityType\":\"Both\"}");
        assertTrue(answer.toString(), answer.success);
        // no strong biometrics on this device: the StrongVault preference falls back to the system passcode
        assertEquals("SystemPasscode", answer.json().getString("deviceSecurityType"));
        assertEquals("plugin-both", answer.json().getString("key"));
        assertTrue(VaultManager.findVault("plugin-both") instanceof DeviceSecurityStrongVault);
    }

    @Test
    public void configWithoutRequiredPropertyIsRejected() throws Exception {
        BridgeDriver.Answer answer = getOrCreate("{\"key\":\"plugin-bad\",\"type\":\"SecureStorage\"}");
        assertFalse(answer.success);
        // A SecureStorage config without deviceSecurityType is rejected with code 3, and the
        // message names the missing property.
        assertEquals(3, answer.json().getInt("code"));
        assertTrue(answer.data, answer.json().getString("message").contains("required 'deviceSecurityType' property"));
    }

    @Test
    public void unknownActionIsRejected() throws Exception {
        // An action the plugin does not handle is answered with code 0 and a message naming the
        // action.
        BridgeDriver.Answer answer = driver.cordova("IdentityVaultPlugin", "lock", new JSONArray(), 5000);
        assertEquals(0, answer.json().getInt("code"));
        assertEquals("Unhandled Error: Method not found: lock", answer.json().getString("message"));
    }

    @Test
    public void lockedDeviceVaultOpensThroughThePrompt() throws Throwable {
        String json = "{\"key\":\"plugin-locked\",\"type\":\"DeviceSecurity\",\"deviceSecurityType\":\"Biometrics\",\"unlockVaultOnLoad\":true}";
        IdentityVaultConfig config = new IdentityVaultConfig(new JSONObject(json));
        VaultManager vaults = new VaultManager();
        // The vault is attached, written and locked before the plugin runs; the read that fails
        // with 15 shows it really is locked.
        vaults.onActivityAttached(config, driver.activity);
        vaults.setValue(config, "token", "abc");
        vaults.lockVault(config);
        assertEquals(15, code(() -> vaults.getValue(config, "token")));

        // The scripted match is consumed by the prompt that getOrCreate raises because
        // unlockVaultOnLoad is true. Success means this separate manager can read the value again,
        // because vault state is found by key.
        BiometricSensor.next("match");
        BridgeDriver.Answer answer = getOrCreate(json);
        assertTrue(answer.toString(), answer.success);
        assertEquals("abc", vaults.getValue(config, "token"));
    }

    @Test
    public void cancelledVaultPromptKeepsTheVaultLocked() throws Throwable {
        String json = "{\"key\":\"plugin-cancel\",\"type\":\"DeviceSecurity\",\"deviceSecurityType\":\"Biometrics\",\"unlockVaultOnLoad\":true}";
        IdentityVaultConfig config = new IdentityVaultConfig(new JSONObject(json));
        VaultManager vaults = new VaultManager();
        vaults.onActivityAttached(config, driver.activity);
        vaults.setValue(config, "token", "abc");
        vaults.lockVault(config);

        // A cancelled prompt makes getOrCreate fail with code 8, and the vault still refuses reads
        // with the same 15.
        BiometricSensor.next("cancel");
        BridgeDriver.Answer answer = getOrCreate(json);
        assertFalse(answer.success);
        assertEquals(8, answer.json().getInt("code"));
        assertEquals(15, code(() -> vaults.getValue(config, "token")));
    }

    @Test
    public void vaultPromptLockoutIsSharedWithDevicePlugin() throws Throwable {
        String json = "{\"key\":\"plugin-lockout\",\"type\":\"DeviceSecurity\",\"deviceSecurityType\":\"Biometrics\",\"unlockVaultOnLoad\":true}";
        IdentityVaultConfig config = new IdentityVaultConfig(new JSONObject(json));
        VaultManager vaults = new VaultManager();
        vaults.onActivityAttached(config, driver.activity);
        vaults.setValue(config, "token", "abc");
        vaults.lockVault(config);

        // A lockout from the vault prompt is answered with 17, and DevicePlugin then reports a
        // lockout as well, so both plugins read one lockout state. The device rule clears it
        // before the next test.
        BiometricSensor.next("lockout");
        assertEquals(17, getOrCreate(json).json().getInt("code"));
        assertEquals("true", driver.cordova("DevicePlugin", "isLockedOutOfBiometrics", new JSONArray(), 5000).data);
    }

    @Test
    public void vaultLocksOnlyAfterItsBackgroundTimeRanOut() throws Throwable {
        // lockAfterBackgrounded is 1000, so a time in the background is compared against that
        // limit.
        String json = "{\"key\":\"plugin-background\",\"type\":\"DeviceSecurity\",\"deviceSecurityType\":\"Biometrics\","
            + "\"unlockVaultOnLoad\":true,\"lockAfterBackgrounded\":1000}";
        IdentityVaultConfig config = new IdentityVaultConfig(new JSONObject(json));
        VaultManager vaults = new VaultManager();
        vaults.onActivityAttached(config, driver.activity);
        vaults.setValue(config, "token", "abc");
        assertTrue(getOrCreate(json).success);

        // 300 is below the 1000 limit, so the vault is still open after returning and the value
        // reads back.
        driver.background(300);
        assertTrue(getOrCreate(json).success);
        assertEquals("abc", vaults.getValue(config, "token"));

        // 2000 is over the limit, so the vault is locked on return and getOrCreate prompts again.
        // The scripted cancel keeps it locked, which the 8 and 15 confirm.
        driver.background(2000);
        BiometricSensor.next("cancel");
        assertEquals(8, getOrCreate(json).json().getInt("code"));
        assertEquals(15, code(() -> vaults.getValue(config, "token")));
    }

    @Test
    public void vaultWhoseDeviceSecurityChangedIsForceLocked() throws Throwable {
        String json = "{\"key\":\"plugin-changed\",\"type\":\"DeviceSecurity\",\"deviceSecurityType\":\"Biometrics\"}";
        IdentityVaultConfig config = new IdentityVaultConfig(new JSONObject(json));
        VaultManager vaults = new VaultManager();
        vaults.onActivityAttached(config, driver.activity);
        vaults.setValue(config, "token", "abc");

        // The vault was created for Biometrics while a sensor was enrolled; removing the
        // enrollment makes getOrCreate fail, and later writes fail with 20.
        BiometricSensor.setUp(false);
        BridgeDriver.Answer answer = getOrCreate(json);
        assertFalse(answer.success);
        assertEquals(20, code(() -> vaults.setValue(config, "token", "new")));
    }
}
