/*
 * Exercises the vault engine directly through VaultManager on a Robolectric AppCompatActivity,
 * without the bridge. open parses a JSON config and attaches it to the activity. Each test then
 * writes, locks and reads through the manager and checks the returned values, the VaultException
 * codes, or the raw "data" entry in the SharedPreferences file that buildVaultProperties names as
 * dataSharedPrefsName. Device-security vaults are unlocked by launching BiometricPromptActivity
 * with the vault key after a sensor match is scripted. Vault keys differ from test to test, and
 * reconfiguration is done by passing a config with the same key but a new type to unlockVault.
 */
package com.lanvaria.IdentityVault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import standin.BiometricSensor;

/** The vault engine through VaultManager's public calls: values written and read back for each vault type. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BiometricSensor.class)
public class VaultEngineTest {

    /**
     * JUnit builds a fresh test instance per test, so each test gets its own manager. Vaults are
     * still found by key through the static findVault.
     */
    private final VaultManager vaults = new VaultManager();
    private AppCompatActivity activity;

    interface VaultCall {
        void run() throws VaultException;
    }

    @Rule
    public final DeviceWithBiometrics device = new DeviceWithBiometrics();

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so it can launch the prompt
        // activity and hand out SharedPreferences.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Every value call in these tests comes after this attach, which binds the parsed config to
     * the test activity.
     */
    private IdentityVaultConfig open(String json) throws Exception {
        IdentityVaultConfig config = new IdentityVaultConfig(new JSONObject(json));
        vaults.onActivityAttached(config, activity);
        return config;
    }

    /**
     * Returns the VaultException code of a call that has to fail; if the call succeeds, the test
     * fails.
     */
    private static int code(VaultCall call) {
        try {
            call.run();
        } catch (VaultException e) {
            return e.getCode();
        }
        fail("no VaultException");
        return -1;
    }

    /**
     * The match is scripted before the prompt starts, so the sensor answers it. Idling the main
     * looper runs the prompt's queued work before its result code is read; RESULT_OK means the
     * vault for this key was opened.
     */
    private void promptMatches(IdentityVaultConfig config) {
        BiometricSensor.next("match");
        Intent intent = new Intent(activity, BiometricPromptActivity.class).putExtra("key", config.key);
        Activity prompt = Robolectric.buildActivity(BiometricPromptActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(prompt).getResultCode());
    }

    /**
     * Reads the vault's encrypted "data" entry straight from its preferences file, so a test can
     * see what is on disk. It returns null when the vault has nothing stored.
     */
    private String storedData(IdentityVaultConfig config) {
        return activity.getSharedPreferences(VaultManager.buildVaultProperties(config, activity).get("dataSharedPrefsName"), 0)
            .getString("data", null);
    }

    /**
     * getKeys answers a JSON array as text, in no order these tests rely on, so the keys are
     * sorted before they are compared; for example, "user" and "token" become ["token", "user"].
     */
    private static List<String> sorted(String jsonArray) throws Exception {
        JSONArray array = new JSONArray(jsonArray);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        list.sort(null);
        return list;
    }

    @Test
    public void secureStorageKeepsItsValuesEncryptedAcrossLock() throws Throwable {
        IdentityVaultConfig config = open("{\"key\":\"engine-secure\",\"type\":\"SecureStorage\",\"deviceSecurityType\":\"None\"}");
        vaults.setValue(config, "user", "ada");
        vaults.setValue(config, "token", "t-123");
        assertEquals(List.of("token", "user"), sorted(vaults.getKeys(config)));
        assertEquals("t-123", new JSONObject(vaults.exportValues(config)).getString("token"));
        // The raw preference entry never contains the plaintext, so the values are stored
        // encrypted.
        assertFalse(storedData(config).contains("t-123"));

        // A SecureStorage vault still answers reads after lockVault, without any prompt or
        // passcode.
        vaults.lockVault(config);
        assertEquals("ada", vaults.getValue(config, "user"));

        // importValues replaces the whole set of values instead of merging: "user" and "token" are
        // gone, and only "only" is left.
        vaults.importValues(config, "{\"only\":\"this\"}");
        assertEquals(List.of("only"), sorted(vaults.getKeys(config)));
        vaults.removeValue(config, "only");
        // A removed key reads back as null rather than raising an exception.
        assertNull(vaults.getValue(config, "only"));
    }

    @Test
    public void inMemoryForgetsItsValuesOnLock() throws Throwable {
        IdentityVaultConfig config = open("{\"key\":\"engine-memory\",\"type\":\"InMemory\",\"deviceSecurityType\":\"None\"}");
        vaults.setValue(config, "user", "ada");
        assertEquals("ada", vaults.getValue(config, "user"));
        // An InMemory vault writes nothing to its data preferences.
        assertNull(storedData(config));

        vaults.lockVault(config);
        // Locking an InMemory vault drops its values, so the read returns null instead of failing
        // with a locked code.
        assertNull(vaults.getValue(config, "user"));
    }

    @Test
    public void customPasscodeOpensOnlyWithItsPasscode() throws Throwable {
        IdentityVaultConfig config = open("{\"key\":\"engine-custom\",\"type\":\"CustomPasscode\",\"deviceSecurityType\":\"None\"}");
        // A CustomPasscode vault refuses even its first write with code 10 until a session key is
        // set.
        assertEquals(10, code(() -> vaults.setValue(config, "user", "ada")));

        vaults.setSessionKey(config, "1234");
        vaults.setValue(config, "user", "ada");
        // the passcode layer inside the stored value carries a 16-byte salt
        String dataPrefs = VaultManager.buildVaultProperties(config, activity).get("dataSharedPrefsName");
        // Removing the outer encryption from the stored entry leaves the passcode layer, which
        // CryptoData.fromJson parses.
        assertEquals(16, CryptoData.fromJson(CryptoData.decrypt(dataPrefs, storedData(config), null, activity)).salt.length);
        vaults.lockVault(config);
        // After a lock, the same code 10 comes back until the passcode is given again.
        assertEquals(10, code(() -> vaults.getValue(config, "user")));

        // The wrong passcode only makes that read fail, and its code is not checked. The right
        // passcode still opens the vault afterwards, so one wrong try does not block the next.
        vaults.setSessionKey(config, "0000");
        code(() -> vaults.getValue(config, "user"));
        vaults.setSessionKey(config, "1234");
        assertEquals("ada", vaults.getValue(config, "user"));

        // a new passcode while unlocked re-encrypts the values under it
        vaults.setSessionKey(config, "5678");
        // After the lock only the new passcode is given, and it opens the values.
        vaults.lockVault(config);
        vaults.setSessionKey(config, "5678");
        assertEquals("ada", vaults.getValue(config, "user"));
    }

    @Test
    public void strongDeviceVaultNeedsThePromptAfterLock() throws Throwable {
        IdentityVaultConfig config = open("{\"key\":\"engine-strong\",\"type\":\"DeviceSecurity\",\"deviceSecurityType\":\"Biometrics\"}");
        vaults.setValue(config, "token", "t-123");
        // With an enrolled sensor, a Biometrics config gives the strong device vault, which
        // accepts writes right after it is opened.
        assertTrue(VaultManager.findVault(config.key) instanceof DeviceSecurityStrongVault);

        vaults.lockVault(config);
        // Once locked, reads fail with 15 until a prompt succeeds.
        assertEquals(15, code(() -> vaults.getValue(config, "token")));
        promptMatches(config);
        assertEquals("t-123", vaults.getValue(config, "token"));
    }

    @Test
    public void weakDeviceVaultNeedsAConfirmationToOpen() throws Throwable {
        // No enrolled sensor and a secure keyguard, with SystemPasscode preferred, so the Both
        // config gives the weak device vault.
        BiometricSensor.setUp(false);
        shadowOf(activity.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        IdentityVaultConfig config = open("{\"key\":\"engine-weak\",\"type\":\"DeviceSecurity\",\"deviceSecurityType\":\"Both\","
            + "\"androidBiometricsPreferStrongVaultOrSystemPasscode\":\"SystemPasscode\"}");
        // Unlike the strong vault, the weak vault refuses even the first write with 15 until a
        // prompt has confirmed.
        assertEquals(15, code(() -> vaults.setValue(config, "token", "t-123")));
        assertTrue(VaultManager.findVault(config.key) instanceof DeviceSecurityWeakVault);

        // One confirmation opens the vault for writes. After each later lock, another prompt is
        // needed before reads work.
        promptMatches(config);
        vaults.setValue(config, "token", "t-123");
        vaults.lockVault(config);
        assertEquals(15, code(() -> vaults.getValue(config, "token")));
        promptMatches(config);
        assertEquals("t-123", vaults.getValue(config, "token"));
    }

    @Test
    public void stateCallsAnswerForTheVaultAndKeepItsValues() throws Throwable {
        IdentityVaultConfig config = open("{\"key\":\"engine-state\",\"type\":\"CustomPasscode\",\"deviceSecurityType\":\"None\"}");
        vaults.setSessionKey(config, "1234");
        vaults.setValue(config, "user", "ada");
        // With the passcode set and a value written, the vault reports unlocked, and the two state
        // calls agree.
        assertTrue(vaults.isUnlocked(config));
        assertFalse(vaults.isLocked(config));
        assertTrue(vaults.isBiometricEnabled(config));

        vaults.lockVault(config);
        assertFalse(vaults.isUnlocked(config));
        assertTrue(vaults.isLocked(config));

        vaults.setSessionKey(config, "1234");
        // ensureUnlocked opens the vault from the session key without a value call.
        vaults.ensureUnlocked(config);
        assertTrue(vaults.isUnlocked(config));
        assertEquals("ada", vaults.getValue(config, "user"));

        // resetVault clears the stored entry, and a read afterwards gives null, not a locked code.
        vaults.resetVault(config);
        assertNull(storedData(config));
        assertNull(vaults.getValue(config, "user"));
    }

    @Test
    public void valuesThatNoLongerDecryptAreNotOverwritten() throws Throwable {
        IdentityVaultConfig config = open("{\"key\":\"engine-lost\",\"type\":\"CustomPasscode\",\"deviceSecurityType\":\"None\"}");
        vaults.setSessionKey(config, "1234");
        vaults.setValue(config, "user", "ada");
        vaults.lockVault(config);
        // The encrypted entry is kept so it can be compared after the key is gone.
        String stored = storedData(config);
        // the keystore no longer holds the key the values were encrypted with (as after a restore onto another device)
        BiometricCipherHelper.removeKey(VaultManager.buildVaultProperties(config, activity).get("dataSharedPrefsName"));

        vaults.setSessionKey(config, "1234");
        // Neither code is checked; what matters is that both calls fail.
        code(() -> vaults.getValue(config, "user"));
        code(() -> vaults.setValue(config, "token", "t-123"));
        // The failed write left the old entry as it was, so values that can no longer be decrypted
        // are not replaced by a new set.
        assertEquals(stored, storedData(config));
    }

    @Test
    public void valuesStoredBeforeTheEmptyFlagStayInTheVault() throws Throwable {
        IdentityVaultConfig config = open("{\"key\":\"engine-flag\",\"type\":\"DeviceSecurity\",\"deviceSecurityType\":\"Biometrics\"}");
        vaults.setValue(config, "token", "t-123");
        vaults.lockVault(config);
        // as a vault stored before it kept its isEmpty flag
        activity.getSharedPreferences("iv:engine-flag", 0).edit().remove("isEmpty").commit();

        // Without the isEmpty flag, the vault is still treated as holding values: it is locked,
        // and after a prompt it returns the old value.
        assertEquals(15, code(() -> vaults.getValue(config, "token")));
        promptMatches(config);
        assertEquals("t-123", vaults.getValue(config, "token"));
    }

    @Test
    public void failedMoveOfOneVaultLeavesTheOthersAlone() throws Throwable {
        // A second, locked device vault that must keep working while another vault's move is
        // stuck.
        IdentityVaultConfig other = open("{\"key\":\"engine-other\",\"type\":\"DeviceSecurity\",\"deviceSecurityType\":\"Biometrics\"}");
        vaults.setValue(other, "token", "t-123");
        vaults.lockVault(other);

        // moving a vault to a weak device vault stops until the user confirms at the prompt
        BiometricSensor.setUp(false);
        shadowOf(activity.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        IdentityVaultConfig first = open("{\"key\":\"engine-first\",\"type\":\"SecureStorage\",\"deviceSecurityType\":\"None\"}");
        vaults.setValue(first, "user", "ada");
        IdentityVaultConfig weak = new IdentityVaultConfig(new JSONObject("{\"key\":\"engine-first\",\"type\":\"DeviceSecurity\","
            + "\"deviceSecurityType\":\"Both\",\"androidBiometricsPreferStrongVaultOrSystemPasscode\":\"SystemPasscode\"}"));
        // Unlocking with a config that has the same key but a different type starts a move to the
        // weak vault. That move stops with 15 because the weak vault needs a confirmation first.
        assertEquals(15, code(() -> vaults.unlockVault(weak)));

        // meanwhile the other vaults open through their own prompt and move as asked
        BiometricSensor.setUp(true);
        assertEquals(15, code(() -> vaults.getValue(other, "token")));
        promptMatches(other);
        assertEquals("t-123", vaults.getValue(other, "token"));

        IdentityVaultConfig second = open("{\"key\":\"engine-second\",\"type\":\"SecureStorage\",\"deviceSecurityType\":\"None\"}");
        vaults.setValue(second, "user", "bob");
        IdentityVaultConfig inMemory = new IdentityVaultConfig(new JSONObject("{\"key\":\"engine-second\",\"type\":\"InMemory\",\"deviceSecurityType\":\"None\"}"));
        // A move to InMemory needs no confirmation, so it completes and keeps the value written
        // under the old type.
        vaults.unlockVault(inMemory);
        assertEquals("bob", vaults.getValue(inMemory, "user"));
    }

    @Test
    public void eventCallbacksFireOnTheirOwnEvents() throws Throwable {
        IdentityVaultConfig config = open("{\"key\":\"engine-events\",\"type\":\"CustomPasscode\",\"deviceSecurityType\":\"None\"}");
        vaults.setSessionKey(config, "1234");
        vaults.setValue(config, "user", "ada");
        List<Object> events = new ArrayList<>();
        // The lock callback receives whether the lock was forced; lockVault reports false.
        vaults.setOnLockCallback(config, forced -> events.add("lock " + forced));
        vaults.setOnUnlockCallback(config, value -> events.add("unlock"));
        vaults.setOnLogoutCallback(config, value -> events.add("logout"));

        vaults.lockVault(config);
        vaults.setSessionKey(config, "1234");
        vaults.getValue(config, "user");
        // The events arrive in order as a lock and then an unlock, and a logout never happens.
        assertEquals(List.of("lock false", "unlock"), events);
    }

    @Test
    public void promptAnswersAfterItsScreenIsRecreated() throws Throwable {
        IdentityVaultConfig config = open("{\"key\":\"engine-turn\",\"type\":\"DeviceSecurity\",\"deviceSecurityType\":\"Biometrics\"}");
        vaults.setValue(config, "token", "t-123");
        vaults.lockVault(config);

        // the screen turns while the prompt shows, and the finger touches the sensor after that
        BiometricSensor.next("match");
        Intent intent = new Intent(activity, BiometricPromptActivity.class).putExtra("key", config.key);
        ActivityController<BiometricPromptActivity> prompt = Robolectric.buildActivity(BiometricPromptActivity.class, intent).create();
        // recreate destroys the prompt activity and builds it again with the same intent, before
        // the looper runs the sensor answer.
        prompt.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The rebuilt prompt receives the result, sets RESULT_OK and finishes, so the vault opens.
        assertTrue(prompt.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(prompt.get()).getResultCode());
        assertEquals("t-123", vaults.getValue(config, "token"));
    }

    @Test
    public void reconfiguringMovesTheValuesToTheNewVault() throws Throwable {
        IdentityVaultConfig config = open("{\"key\":\"engine-move\",\"type\":\"SecureStorage\",\"deviceSecurityType\":\"None\"}");
        vaults.setValue(config, "user", "ada");
        List<Object> applied = new ArrayList<>();
        // The listener collects every config the manager applies.
        vaults.setListener(applied::add);

        IdentityVaultConfig inMemory = new IdentityVaultConfig(new JSONObject(
            "{\"key\":\"engine-move\",\"type\":\"InMemory\",\"deviceSecurityType\":\"None\"}"));
        // unlockVault with an InMemory config of the same key replaces the SecureStorage vault
        // with an InMemoryVault and carries "user" across.
        vaults.unlockVault(inMemory);
        assertTrue(VaultManager.findVault("engine-move") instanceof InMemoryVault);
        assertEquals("ada", vaults.getValue(inMemory, "user"));
        // The old vault's stored entry is cleared once the values have moved. The listener
        // receives the new config exactly once.
        assertNull(storedData(config));
        assertEquals(List.of(inMemory), applied);
    }
}
