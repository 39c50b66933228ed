package com.lanvaria.IdentityVault;

import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Iterator;

import callbacks.VaultCallback;
import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

import support.VaultErrorEvent;

/**
 * Holds one vault's values in memory and keeps them encrypted in SharedPreferences. A null
 * vaultData means locked. Any map, even an empty one, means unlocked.
 */
abstract class VaultBase {
    public final IdentityVaultConfig config;
    private boolean ignoreLock = false;
    protected String dataPrefsName;
    protected String persistedValuesPrefsName;
    protected String biometricCipherKey;
    protected final AppCompatActivity context;

    protected HashMap vaultData;
    protected String sessionKey;

    // optional callbacks for vault events
    protected VaultCallback lockCallback;
    protected VaultCallback unlockCallback;
    protected VaultCallback errorCallback;

    // number of times to allow failed unlock attempts before clearing the vault.
    protected int maxUnlockAttempts = 0;

    /**
     * All preference names and the biometric cipher key alias come from
     * VaultManager.buildVaultProperties. dataPrefsName is also passed to CryptoData and
     * BiometricCipherHelper.removeKey.
     */
    public VaultBase(IdentityVaultConfig config, AppCompatActivity context) {
        this.config = config;
        this.context = context;

        HashMap vaultProps = VaultManager.buildVaultProperties(config, context);
        dataPrefsName = (String) vaultProps.get("dataSharedPrefsName");
        persistedValuesPrefsName = (String) vaultProps.get("persistedValuesSharedPrefsName");
        biometricCipherKey = (String) vaultProps.get("biometricCypherKey");
    }

    private void saveBackgroundEnteredAt(long timestamp) {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences(this.persistedValuesPrefsName, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putLong("backgroundEnteredAt", timestamp);
        editor.apply();
    }

    private void saveUnlockAttempts(int attempts) {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences(this.persistedValuesPrefsName, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt("unlockAttempts", attempts);
        editor.apply();
    }

    /*
     * Stores isEmpty in persisted values shared prefs
     */
    private void saveIsEmpty(boolean isEmpty) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(persistedValuesPrefsName, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean("isEmpty", isEmpty);
        editor.apply();
    }

    /*
     * Updates local vault "isEmpty" copy after a call to storeData to keep it up to date
     */
    private void refreshIsEmpty() {
        if (!isLocked()) {
            // Runs only while unlocked, since vaultData is null when locked. An empty map stores
            // isEmpty as true.
            saveIsEmpty(vaultData.keySet().toArray(new String[0]).length <= 0);
        }
    }

    /**
     * The timeout and the elapsed time are both milliseconds. A null timeout or no saved
     * background time never expires. Example: with timeout 5000, 3000 ms in background does not
     * expire and 6000 ms does.
     */
    private boolean isTimeoutExpired(Integer timeout, Long backgroundEnteredAt) {
        if (timeout == null || backgroundEnteredAt == null) {
            return false;
        }

        if (timeout == 0) {
            /*
             * The timeout is 0, so must always lock. The call to lock() will silently fail
             * in cases where the Vault is already locked.
             */
            return true;
        }

        boolean expired = false;
        long currentEpoch = System.currentTimeMillis();
        long elapsedTime = currentEpoch - backgroundEnteredAt;

        // 86,400,000 ms is 24 hours, so a longer absence expires the vault whatever the timeout
        // is.
        if (elapsedTime >= 86400000) {
            expired = true;
        } else if (elapsedTime >= timeout) {
            expired = true;
        } else if (currentEpoch <= backgroundEnteredAt) {
            /*
             * The backgroundEnteredAt time is later than the current time. We cannot know
             * how much time has elapsed, so expire the Vault.
             */
            expired = true;
        }

        return expired;
    }

    /*
     * Check to see if encrypted data is stored or not
     */
    private boolean hasStoredDataEntry() {
        // An unlocked vault always counts as having data, so lock() on an unlocked vault never
        // skips for lack of stored data.
        if (!isLocked()) {
            return true;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(dataPrefsName, 0);

        return sharedPreferences.contains("data");
    }

    /**
     * Returns false when no strength was ever saved, so a vault that never stored data counts as
     * mismatched.
     */
    private boolean isStrengthMatching() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(persistedValuesPrefsName, 0);
        String savedVaultStrength = sharedPreferences.getString("vaultStrength", null);

        if (savedVaultStrength == null) {
            return false;
        }

        String deviceSecurityStrategy = getStrength();

        return savedVaultStrength.equals(deviceSecurityStrategy);
    }

    private void clearBackgroundEnteredAt() {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences(this.persistedValuesPrefsName, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        
        editor.remove("backgroundEnteredAt");
        editor.apply();
    }

    /*
     * Removes isEmpty from persisted values shared prefs
     */
    private void clearIsEmpty() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(persistedValuesPrefsName, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.remove("isEmpty");
        editor.apply();
    }

    private Long getBackgroundEnteredAt() {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences(this.persistedValuesPrefsName, 0);

        if (sharedPreferences.contains("backgroundEnteredAt")) {
            // The -1 default is never returned, because contains() is checked first.
            return sharedPreferences.getLong("backgroundEnteredAt", -1);
        }

        return null;
    }

    private int getUnlockAttempts() {
        SharedPreferences sharedPreferences = this.context.getSharedPreferences(this.persistedValuesPrefsName, 0);

        return sharedPreferences.getInt("unlockAttempts", 0);
    }

    private boolean readIsEmpty() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(persistedValuesPrefsName, 0);

        if (sharedPreferences.contains("isEmpty")) {
            return sharedPreferences.getBoolean("isEmpty", true);
        } else if (context.getSharedPreferences(dataPrefsName, 0).contains("data")) {
            /*
             * isEmpty doesn't exist yet but data does, so the vault is not empty.
             * The saveIsEmpty function will update the preference so this "if" arm will
             * never be hit again.
             */
            saveIsEmpty(false);
            return false;
        }

        /*
         * This vault is brand new since empty doesn't exist and no data to migrate and
         * not yet unlocked.
         */
        saveIsEmpty(true);
        return true;
    }

    public static String getVaultDeviceSecurityType(String persistedValuesPrefsName, AppCompatActivity context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(persistedValuesPrefsName, 0);
        return sharedPreferences.getString("vaultDeviceSecurityType", null);
    }

    public static String getVaultStrength(String persistedValuesPrefsName, AppCompatActivity context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(persistedValuesPrefsName, 0);
        return sharedPreferences.getString("vaultStrength", null);
    }

    public static String getVaultType(String persistedValuesPrefsName, AppCompatActivity context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(persistedValuesPrefsName, 0);

        return sharedPreferences.getString("vaultType", null);
    }

    /**
     * True unless the object has exactly the three keys data, iv and salt.
     */
    private boolean isInvalidFormat(JSONObject parsedData) {
        return parsedData.length() != 3 || !parsedData.has("data") || !parsedData.has("iv") || !parsedData.has("salt");
    }

    public boolean isEmpty() {
        return readIsEmpty();
    }

    /*
     * Check if this Vault is locked or not
     */
    public boolean isLocked() {
        return vaultData == null;
    }

    // public method for locking the Vault
    public void lock(boolean force) {
        // Only an unlocked vault locks. lockCallback receives the force flag and is not called
        // when the vault is already locked.
        if (!isLocked() && hasStoredData()) {
            vaultData = null;
            sessionKey = null;
            if (lockCallback != null) {
                lockCallback.apply(force);
            }
        }
    }

    public void setErrorCallback(VaultCallback callback) {
        this.errorCallback = callback;
    }

    public void setLockCallback(VaultCallback callback) {
        lockCallback = callback;
    }

    public void setUnlockCallback(VaultCallback callback) {
        this.unlockCallback = callback;
    }

    // Removes a value from the vault by key, unlocking the vault first if needed
    public void removeValue(String key) throws VaultException {
        // ensureUnlocked throws if unlocking fails, so the map is never touched while null.
        ensureUnlocked();
        vaultData.remove(key);
        storeData();
    }

    @SneakyThrows
    public void setSessionKey(String key) {
        if (this instanceof CustomPasscodeVault && this.sessionKey != null && !this.sessionKey.equals(key)) {
            // there's already a sessionKey and we're unlocking with a new one
            // this implies that sessionKey is about to be overwritten with new key so
            // refresh stored data with this new key so that if lock() is called, data will
            // still be accessible
            // when unlocked with new key
            HashMap stored = getVaultData();
            // stored was read with the old key. setVaultData then re-encrypts it with the new one,
            // so these two steps must stay in this order.
            this.sessionKey = key;
            this.setVaultData(stored);
        } else {
            this.sessionKey = key;
        }
    }

    // Adds a value to the vault by key, unlocking the vault first if needed
    public void putValue(String key, String value) throws VaultException {
        ensureUnlocked();
        vaultData.put(key, value);
        storeData();
    }

    @SneakyThrows
    protected void storeData() {
        try {
            String jsonData = new JSONObject(vaultData).toString();
            String key;
            // DeviceSecurityStrongVault encrypts with its passcode field instead of sessionKey.
            // loadData picks the key the same way, or decryption would fail.
            if (this instanceof DeviceSecurityStrongVault) {
                key = ((DeviceSecurityStrongVault) this).passcode;
            } else {
                key = sessionKey;
            }
            String encryptedVaultData = CryptoData.encrypt(dataPrefsName,
                    jsonData, key, context.getApplicationContext());
            String vaultType = this.getType();
            String vaultDeviceSecurityStrategy = this.getStrength();

            SharedPreferences sharedPreferences = context.getSharedPreferences(dataPrefsName,
                    0);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            // The ciphertext goes to the data prefs and the vault metadata to the persisted-values
            // prefs. apply() writes both asynchronously.
            editor.putString("data", encryptedVaultData);
            editor.apply();

            sharedPreferences = context.getSharedPreferences(persistedValuesPrefsName, 0);
            editor = sharedPreferences.edit();

            editor.putString("vaultType", vaultType);
            editor.putString("vaultDeviceSecurityType", config.deviceSecurityType);
            editor.putString("vaultStrength", vaultDeviceSecurityStrategy);
            editor.apply();

            // Runs last, so isEmpty changes only after the data was encrypted and queued for
            // writing.
            refreshIsEmpty();
        } catch (Exception e) {
            throw new VaultException("VaultBase.storeData, " + e);
        }
    }

    public void ensureUnlocked() throws VaultException {
        unlock(true);
    }

    /*
     * Attempts to unlock the Vault.
     * If there is an existing encrypted data entry in localstorage, it will attempt
     * to decrypt this data and keep it in memory.
     * If there is no existing data entry and ensureUnlocked is true, the vault will
     * still be unlocked
     *
     * Will throw errors if the provided passcode is invalid
     */
    public void unlock(boolean ensureUnlocked) {
        // Loads when stored data exists, or when ensureUnlocked asks for an empty vault to be
        // opened. The unlock callback fires only if loadData did not throw, and never when the
        // vault was already unlocked.
        if (isLocked() && (hasStoredData() || ensureUnlocked)) {
            loadData();
            if (this.unlockCallback != null) {
                this.unlockCallback.apply(null);
            }
        }
    }

    protected void unlockOnStart() {
        if (config.unlockVaultOnLoad) {
            unlock(false);
        }
    }

    @SneakyThrows
    protected void onAppResumed() {
        try {
            // keeps the VaultException catch below valid for the compiler
            if (false) {
                throw (VaultException) null;
            }

            // A true loading flag for this vault's key, or for "<non-vault>", makes this resume
            // skip both the lock check and the auto-unlock. NonVaultBiometricPromptActivity sets
            // the "<non-vault>" flag before it prompts.
            boolean hasLoaded = false;
            if (VaultSessionRegistry.vaults.containsKey(config.key)) {
                hasLoaded = (Boolean) VaultSessionRegistry.vaults.get(config.key);
            }

            boolean nonVaultLoading = false;
            if (VaultSessionRegistry.vaults.containsKey("<non-vault>")) {
                nonVaultLoading = (Boolean) VaultSessionRegistry.vaults.get("<non-vault>");
            }

            if (!hasLoaded && !nonVaultLoading) {
                // ignoreLock, set by onAppPaused, suppresses only one lock check and then resets.
                if (this.ignoreLock == true) {
                    this.ignoreLock = false;
                } else {
                    Long backgroundEnteredAt = this.getBackgroundEnteredAt();
                    if (this.isTimeoutExpired(config.lockAfterBackgrounded, backgroundEnteredAt)) {
                        this.lock(true);
                    }
                }

                // Cleared whether or not the vault locked, so the next resume needs a fresh pause
                // time.
                this.clearBackgroundEnteredAt();

                if (isLocked() && this.config.unlockVaultOnLoad) {
                    this.unlock(false);
                }
            }

            // reset our loading flags
            VaultSessionRegistry.vaults.put(this.config.key, false);

            // "<non-vault>" is reset only if a prompt already created that entry.
            if (VaultSessionRegistry.vaults.containsKey("<non-vault>")) {
                VaultSessionRegistry.vaults.put("<non-vault>", false);
            }
        } catch (VaultException e) {
            throw e;
        } catch (Exception e) {
            throw new VaultException("VaultBase.appResumed, " + e);
        }
    }

    /**
     * Saves the background time whenever a timeout is configured. A zero timeout locks right away
     * unless a load is running or ignoreLock is set.
     */
    protected void onAppPaused() {
        boolean isLoading = false;
        if (VaultSessionRegistry.vaults.containsKey(config.key)) {
            isLoading = (Boolean) VaultSessionRegistry.vaults.get(config.key);
        }

        // Skip the next lock if the window still has focus or the activity is only
        // changing its configuration.
        ignoreLock = context.hasWindowFocus() || context.isChangingConfigurations();

        if (this.config.lockAfterBackgrounded != null) {
            this.saveBackgroundEnteredAt(System.currentTimeMillis());

            // Locks on pause pass false and locks on resume pass true. lockCallback receives this
            // flag.
            if (this.config.lockAfterBackgrounded == 0 && !isLoading && !this.ignoreLock) {
                this.lock(false);
            }
        }
    }

    /**
     * Wipes the stored and in-memory data and removes three BiometricCipherHelper keys. The unlock
     * attempt counter and the background time are left in place.
     */
    public void clearVault() throws VaultException {
        clearStoredData();
        clearIsEmpty();
        vaultData = null;
        sessionKey = null;
        BiometricCipherHelper.removeKey(biometricCipherKey);
        BiometricCipherHelper.removeKey(dataPrefsName);
        BiometricCipherHelper.removeKey(persistedValuesPrefsName);
    }

    /**
     * Clears stored data items and types without blowing away keys.
     * Wraps any errors in a VaultException.
     */
    @SneakyThrows
    protected void clearStoredData() {
        try {
            // clear stored data
            SharedPreferences sharedPreferences = this.context.getSharedPreferences(dataPrefsName, 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            // isEmpty, unlockAttempts and backgroundEnteredAt survive this call.
            editor.remove("data");
            editor.apply();

            // remove stored vault types
            sharedPreferences = this.context.getSharedPreferences(persistedValuesPrefsName, 0);
            editor = sharedPreferences.edit();

            editor.remove("vaultType");
            editor.remove("vaultDeviceSecurityType");
            editor.remove("vaultStrength");

            editor.apply();
        } catch (Exception e) {
            throw new VaultException("VaultBase.clearStoredData, " + e);
        }
    }

    /**
     * Clears vault types.
     * Wraps any errors in a VaultException.
     */
    @SneakyThrows
    public void clearTypes() {
        // Removes the same three type keys as clearStoredData but keeps the encrypted data.
        try {
            // remove stored vault types
            SharedPreferences sharedPreferences = this.context.getSharedPreferences(persistedValuesPrefsName, 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.remove("vaultType");
            editor.remove("vaultDeviceSecurityType");
            editor.remove("vaultStrength");

            editor.apply();
        } catch (Exception e) {
            throw new VaultException("VaultBase.clearTypes, " + e);
        }
    }

    /*
     * Check if any data exists. DOES NOT require an unlocked vault
     */
    public boolean hasStoredData() {
        return hasStoredDataEntry();
    }

    // getter for the set of decrypted data - should hit the onUnlock flow if vault
    // is locked
    public HashMap getVaultData() throws VaultException {
        // Unlocks first, so this may throw and may fire the unlock callback. The live map is
        // returned, not a copy.
        ensureUnlocked();
        return vaultData;
    }

    @SneakyThrows
    protected void loadData() {
        try {
            // Calling this on an already unlocked vault does nothing.
            if (vaultData == null) {
                // Assigned before decryption, so the vault reads as unlocked while decrypting. Every
                // failure below locks it again.
                vaultData = new HashMap<String, String>();
                SharedPreferences sharedPrefs = context.getSharedPreferences(this.dataPrefsName, 0);
                String encryptedVaultData = sharedPrefs.getString("data", null);
                if (encryptedVaultData != null) {
                    String key;
                    if (this instanceof DeviceSecurityStrongVault) {
                        key = ((DeviceSecurityStrongVault) this).passcode;
                    } else {
                        key = sessionKey;
                    }
                    String decryptedVaultData = CryptoData.decrypt(this.dataPrefsName,
                            encryptedVaultData, key, context.getApplicationContext());
                    JSONObject vaultDataJSON = new JSONObject(decryptedVaultData);

                    if (this.isInvalidFormat(vaultDataJSON)) {
                        /*
                         * Do nothing to allow processing to continue and migrate / store data if the
                         * correct strength.
                         */
                    } else if (this instanceof DeviceSecurityStrongVault || this instanceof DeviceSecurityWeakVault) {
                        /*
                         * Valid format so verify Vault is the correct strength.
                         */
                        if (!this.isStrengthMatching()) {
                            this.clearVault();
                            throw new VaultAuthException();
                        }
                    }

                    Iterator<String> vaultDataKeyIterator = vaultDataJSON.keys();
                    while (vaultDataKeyIterator.hasNext()) {
                        String valueKey = vaultDataKeyIterator.next();
                        String value = vaultDataJSON.getString(valueKey);
                        vaultData.put(valueKey, value);
                    }

                    refreshIsEmpty();
                } else {
                    // no vault data stored yet, so store now (vaultData already set to an empty
                    // map above)
                    storeData();
                }

                // Clear failed attempts
                this.saveUnlockAttempts(0);
            }
        } catch (InvalidPasscodeException e) {
            // Nulls the empty map made above, so a failed decrypt leaves the vault locked.
            this.lock(false);

            if (this instanceof CustomPasscodeVault) {
                // The counter applies only to CustomPasscodeVault. With maxUnlockAttempts 3, the
                // first and second failures are saved, and the third clears the vault, resets the
                // counter and throws TooManyFailedAttemptsException. The default of 0 clears on the
                // first failure.
                int failedAttempts = this.getUnlockAttempts() + 1;
                if (failedAttempts >= this.maxUnlockAttempts) {
                    this.clearVault();
                    this.saveUnlockAttempts(0);
                    throw new TooManyFailedAttemptsException();
                } else {
                    this.saveUnlockAttempts(failedAttempts);
                }
            }

            throw e;
        } catch (JSONException e) {
            // Undecodable data (e.g. a wrong passcode that passed the padding check) leaves the vault locked.
            this.lock(false);
            vaultData = null;
            // If the JSON cannot be parsed and the saved strength is missing or different, this
            // counts as an auth failure and the vault is wiped.
            if (!this.isStrengthMatching()) {
                this.clearVault();
                throw new VaultAuthException();
            }
            throw new VaultException("VaultBase.getData JSONException, " + e);
        } catch (VaultException e) {
            vaultData = null;
            throw e;
        } catch (Exception e) {
            vaultData = null;
            throw new VaultException("VaultBase.getData, " + e);
        }
    }

    // Returns an array of keys saved in the vault. Returns null if vault has no
    // stored data.
    public String[] getKeys() throws VaultException {
        // With no stored data this returns null without unlocking. An unlocked vault always passes
        // this check.
        if (!hasStoredData()) {
            return null;
        }
        ensureUnlocked();
        return (String[]) vaultData.keySet().toArray(new String[0]);
    }

    // Returns a value by key. Returns null if the vault has no stored data.
    public String getValue(String key) throws VaultException {
        if (!hasStoredData()) {
            return null;
        }
        ensureUnlocked();
        return (String) vaultData.get(key);
    }

    protected abstract String getStrength();

    protected abstract String getType();

    // if the event is "surfaceable", pass forward to event listener
    protected void reportError(VaultException e) {
        // These two exception types are never sent to errorCallback.
        if (e instanceof AuthenticationRequiredException || e instanceof VaultTypeMismatchException) {
            // don't report
            return;
        }

        // pass forward if there's a listener attached
        if (this.errorCallback != null) {
            VaultErrorEvent pluginEvent = new VaultErrorEvent();

            pluginEvent.error = ErrorJson.toJson(e);
            pluginEvent.key = config.key;

            this.errorCallback.apply(pluginEvent);
        }
    }

    // sets the entire vaultData to a new value
    public void setVaultData(HashMap data) throws VaultException {
        // Unlocks before replacing, so load errors surface before anything is overwritten. The
        // caller's map itself becomes the live vault data.
        ensureUnlocked();

        this.vaultData = data;

        this.storeData();
    }
}
