/*
 * Vault whose contents depend on a master passcode kept in encrypted form under the "mk" entry of
 * the vault's data preferences. setMasterKeyCipher takes a ready Cipher and recovers the passcode
 * from one of two record formats: an "encryptedPassword" field when the paired AES keys exist, or
 * a CryptoData record otherwise; when neither yields one it creates and stores a new one. unlock
 * opens locked stored data only after that cipher is set; without it, only an empty vault or the
 * current custom signing session may go on, and it gets a fresh master passcode from
 * setupEncryption. lock and clearVault drop the cipher and passcode, and forceLocked makes
 * storeData and unlock throw VaultConfigException.
 */
package com.lanvaria.IdentityVault;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSecurityStrongVault extends VaultBase {
    /**
     * Set by setMasterKeyCipher; while null, unlock cannot open stored data.
     */
    protected Cipher cipher;
    /**
     * Master passcode held in memory; cleared by lock and clearVault.
     */
    protected String passcode;
    protected boolean forceLocked = false;

    public DeviceSecurityStrongVault(IdentityVaultConfig config, androidx.appcompat.app.AppCompatActivity context) {
        super(config, context);
    }

    /**
     * Builds 64 characters, each drawn with SecureRandom from a 70-character alphabet of 26
     * lowercase letters, 26 uppercase letters, 10 digits and 8 symbols.
     */
    private String generatePasscode() {
        Random random = new SecureRandom();
        String PASSCHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!@#$%^&*";
        int PW_LENGTH = 64;
        StringBuilder pass = new StringBuilder(PW_LENGTH);
        for (int i = 0; i < PW_LENGTH; i++) {
            int index = random.nextInt(PASSCHARS.length());
            pass.append(PASSCHARS.charAt(index));
        }
        return pass.toString();
    }

    /**
     * Returns null when there is no "mk" entry; otherwise decrypts the record's data in a single
     * doFinal, so the cipher must already be in decrypt mode with that record's IV, which
     * getIVString exposes. Any failure becomes a VaultException.
     */
    private String loadMasterPasscode(Cipher cipher) throws VaultException {
        try {
            CryptoData cryptoData = getMasterKeyCryptoData();

            if (cryptoData == null) {
                return null;
            }

            byte[] data = cipher.doFinal(cryptoData.data);

            return new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();

            throw new VaultException("DeviceSecurityStrongVault.loadMasterPasscode, " + e);
        }
    }

    /**
     * Overwrites "mk" with a newly generated passcode encrypted by PairedAesKeysHelper under
     * biometricCipherKey and the configured deviceSecurityType. apply writes in the background.
     * Elapsed time is nanoseconds divided by 1,000,000, so 25,000,000 ns logs as 25ms.
     */
    private void setupEncryption() throws VaultException {
        long start = System.nanoTime();

        passcode = PairedAesKeysHelper.generateSecurePassword();
        String encryptedMasterPassword = PairedAesKeysHelper.encryptMasterPasscode(biometricCipherKey, config.deviceSecurityType, passcode);

        SharedPreferences dataPrefs = context.getSharedPreferences(dataPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor dataEdit = dataPrefs.edit();
        dataEdit.putString("mk", encryptedMasterPassword);
        dataEdit.apply();

        long elapsed = System.nanoTime() - start;
        long duration = elapsed / 1000000;
        Log.i("IV", "DeviceSecurityStrongVault setupEncryption() took: " + duration + "ms");
    }

    /**
     * Uses the cipher field, not a parameter, which must be in encrypt mode; its IV is read before
     * doFinal and saved next to the ciphertext in CryptoData JSON with an empty salt.
     */
    private void storeMasterPasscode(String passcode) throws VaultException {
        try {
            SharedPreferences dataPrefs = context.getSharedPreferences(dataPrefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor dataEdit = dataPrefs.edit();
            byte[] iv = cipher.getIV();
            byte[] data = passcode.getBytes(StandardCharsets.UTF_8);
            byte[] finalData = cipher.doFinal(data);
            String cryptoData = CryptoData.create(finalData, iv, new byte[0]).toJson();

            dataEdit.putString("mk", cryptoData);
            dataEdit.apply();
        } catch (Exception e) {
            e.printStackTrace();

            throw new VaultException("DeviceSecurityStrongVault.storeMasterPasscode, " + e);
        }
    }

    @Override
    public boolean isLocked() {
        return vaultData == null && !isEmpty();
    }

    @Override
    public void lock(boolean force) {
        cipher = null;
        passcode = null;

        super.lock(force);
    }

    @Override
    protected void storeData() {
        try {
            if (forceLocked) {
                throw new VaultConfigException(config);
            }

            super.storeData();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void unlock(boolean ensureUnlocked) {
        try {
            if (isLocked()) {
                if (hasStoredData() || ensureUnlocked) {
                    if (forceLocked) {
                        throw new VaultConfigException(config);
                    }

                    // Without a cipher, only a vault that is empty with nothing stored, or the one
                    // in the custom signing session, may continue; it gets a fresh master
                    // passcode.
                    if (cipher == null) {
                        boolean isVaultEmpty = isEmpty();
                        boolean hasCustomSigningSession = VaultSessionRegistry.current == this;

                        if ((!isVaultEmpty || hasStoredData()) && !hasCustomSigningSession) {
                            throw new AuthenticationRequiredException();
                        } else {
                            setupEncryption();

                            // In the custom signing session the base unlock is skipped and only
                            // the new master passcode is set up.
                            if (!hasCustomSigningSession) {
                                super.unlock(ensureUnlocked);
                            }
                        }
                    } else {
                        super.unlock(ensureUnlocked);

                        // set up the paired keys again if they are missing
                        if (!isAESPairedKeyEncrypted()) {
                            BiometricCipherHelper.removeKey(this.biometricCipherKey);

                            setupEncryption();

                            // The unlocked data is saved again right after the keys and master
                            // passcode are replaced.
                            storeData();
                        }
                    }
                }
            } else if (isEmpty()) {
                if (!isAESPairedKeyEncrypted()) {
                    setupEncryption();
                }

                // An empty vault can have a null map; an empty one is created so storeData has
                // something to write.
                if (vaultData == null) {
                    vaultData = new HashMap<>();
                }

                storeData();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the raw Base64 "iv" text of the "mk" record, or null when there is none; a record
     * without an "iv" field raises VaultException.
     */
    public String getIVString() throws VaultException {
        try {
            SharedPreferences dataPrefs = context.getSharedPreferences(dataPrefsName, Context.MODE_PRIVATE);
            String rawData = dataPrefs.getString("mk", null);

            if (rawData == null) {
                return null;
            }

            return (new JSONObject(rawData)).getString("iv");
        } catch (JSONException e) {
            e.printStackTrace();

            throw new VaultException("DeviceSecurityStrongVault.getIVString, " + e);
        }
    }

    /**
     * Parses "mk" as CryptoData, returning null when the entry is absent; malformed JSON or
     * missing fields become a VaultException.
     */
    public CryptoData getMasterKeyCryptoData() throws VaultException {
        try {
            SharedPreferences dataPrefs = context.getSharedPreferences(dataPrefsName, Context.MODE_PRIVATE);
            String rawData = dataPrefs.getString("mk", null);

            if (rawData == null) {
                return null;
            }

            return CryptoData.fromJson(rawData);
        } catch (JSONException e) {
            e.printStackTrace();

            throw new VaultException("DeviceSecurityStrongVault.getMasterKeyCryptoData, " + e);
        }
    }

    /**
     * True only when both the "-encrypt_key" and "-decrypt_key" aliases exist; keystore errors
     * escape unchecked through sneakyThrow because the method declares no exceptions.
     */
    protected boolean isAESPairedKeyEncrypted()  {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            boolean hasEncryptKey = keyStore.containsAlias(this.biometricCipherKey + "-encrypt_key");
            boolean hasDecryptKey = keyStore.containsAlias(this.biometricCipherKey + "-decrypt_key");

            return hasEncryptKey && hasDecryptKey;
        } catch (Exception e) {
            e.printStackTrace();

            throw sneakyThrow(new VaultException("DeviceSecurityStrongVault.isAESPairedKeyEncrypted, " + e));
        }
    }

    public void setForceLocked(boolean forceLocked) {
        this.forceLocked = forceLocked;
    }

    /**
     * The cipher is stored before anything else, so it stays set even if reading the passcode then
     * fails.
     */
    public void setMasterKeyCipher(Cipher cipher) throws VaultException {
        this.cipher = cipher;

        if (isAESPairedKeyEncrypted()) {
            try {
                SharedPreferences dataPrefs = context.getSharedPreferences(dataPrefsName, Context.MODE_PRIVATE);
                String rawEncodedData = dataPrefs.getString("mk",null);
                if(rawEncodedData == null) {
                    throw new Exception("No master passcode entry found");
                } else {
                    JSONObject json = new JSONObject(rawEncodedData);
                    // In this format the passcode is the Base64 text, without line breaks, of the
                    // decrypted bytes, not the bytes themselves.
                    byte [] encryptedPassword = PairedAesKeysHelper.decodeBase64(json.getString("encryptedPassword"));
                    byte [] decryptedPassword = cipher.doFinal(encryptedPassword);
                    String b64DecryptedPW = Base64.encodeToString(decryptedPassword, Base64.NO_WRAP);
                    passcode = b64DecryptedPW;
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new VaultException("DeviceSecurityStrongVault.setMasterKeyCipher, " + e);
            }
        } else {
            // The same cipher either decrypts an existing record here or, when none exists,
            // encrypts the new passcode in storeMasterPasscode, so the caller has to set up its
            // mode to match the state of "mk".
            String masterPassword = loadMasterPasscode(cipher);

            if (masterPassword != null) {
                passcode = masterPassword;
            } else {
                passcode = generatePasscode();

                storeMasterPasscode(passcode);
            }
        }
    }

    @Override
    public void clearVault() throws VaultException {
        super.clearVault();

        cipher = null;
        passcode = null;

        forceLocked = false;

        if (isAESPairedKeyEncrypted()) {
            BiometricCipherHelper.removeKey(this.biometricCipherKey + "-encrypt_key");
            BiometricCipherHelper.removeKey(this.biometricCipherKey + "-decrypt_key");
        }
    }

    @Override
    protected void clearStoredData() {
        SharedPreferences dataPrefs = context.getSharedPreferences(dataPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor dataEdit = dataPrefs.edit();
        dataEdit.remove("mk");
        dataEdit.apply();

        super.clearStoredData();
    }

    @Override
    protected String getStrength() {
        return "Strong";
    }

    @Override
    protected String getType() {
        return "DeviceSecurity";
    }

    // rethrows a checked exception from a method that does not declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
