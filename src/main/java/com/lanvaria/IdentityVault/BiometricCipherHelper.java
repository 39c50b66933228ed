/*
 * Creates, finds and removes AES keys in the Android Keystore by alias, and hands out CBC ciphers
 * built on them. Both cipher getters go through getOrCreateKey. So the first request for an alias
 * generates its key with that call's deviceSecurityType, and later calls reuse the key whatever
 * type they pass. Every failure comes out as a VaultException whose message names the method and
 * the underlying exception.
 */
package com.lanvaria.IdentityVault;

import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Keystore keys that need the user (biometrics, the system passcode or both, as deviceSecurityType
 * says) and their ciphers, for the master passcode kept under "mk" when paired keys are absent.
 */
public abstract class BiometricCipherHelper {
    private static final String TRANSFORMATION = "AES/CBC/PKCS7Padding";

    /**
     * An absent alias is skipped rather than treated as an error, so removing twice does not
     * throw. The next cipher request for that alias generates a fresh key.
     */
    public static void removeKey(String alias) throws VaultException {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (keyStore.containsAlias(alias)) {
                keyStore.deleteEntry(alias);
            }
        } catch (Exception e) {
            throw new VaultException("BiometricCipherHelper.removeKey, " + e);
        }
    }

    /**
     * The keystore chooses the IV during init. The caller must keep cipher.getIV() from this
     * cipher, because getCypherForDecryption needs it. The key requires user authentication, so
     * using the cipher before the user has authenticated for it fails.
     */
    public static Cipher getCypherForEncryption(String alias, String deviceSecurityType, Context context) throws VaultException {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey(alias, deviceSecurityType));
            return cipher;
        } catch (VaultException e) {
            throw e;
        } catch (Exception e) {
            throw new VaultException("BiometricCipherHelper.getCypherForEncryption, " + e);
        }
    }

    /**
     * iv must be the 16-byte IV of the encrypting cipher, since CBC decrypts only with the same
     * IV. If the key was removed in between, a new key is made here and the old data cannot be
     * decrypted with it.
     */
    public static Cipher getCypherForDecryption(String alias, String deviceSecurityType, byte[] iv, Context context) throws VaultException {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getOrCreateKey(alias, deviceSecurityType), new IvParameterSpec(iv));
            return cipher;
        } catch (VaultException e) {
            throw e;
        } catch (Exception e) {
            throw new VaultException("BiometricCipherHelper.getCypherForDecryption, " + e);
        }
    }

    private static SecretKey getOrCreateKey(String alias, String deviceSecurityType) throws VaultException {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // An existing key is returned as it is, without comparing its authentication settings
            // to deviceSecurityType.
            SecretKey secretKey = (SecretKey) keyStore.getKey(alias, null);
            if (secretKey != null) {
                return secretKey;
            }

            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setUserAuthenticationRequired(true)
                    .setInvalidatedByBiometricEnrollment(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                int authType = KeyProperties.AUTH_BIOMETRIC_STRONG;
                if ("SystemPasscode".equals(deviceSecurityType)) {
                    authType = KeyProperties.AUTH_DEVICE_CREDENTIAL;
                } else if ("Both".equals(deviceSecurityType)) {
                    authType = KeyProperties.AUTH_BIOMETRIC_STRONG | KeyProperties.AUTH_DEVICE_CREDENTIAL;
                }
                // A timeout of 0 requires authentication for every use of the key. Any
                // deviceSecurityType other than "SystemPasscode" or "Both", null included, keeps
                // strong biometrics only.
                builder.setUserAuthenticationParameters(0, authType);
            }

            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            keyGenerator.init(builder.build());
            return keyGenerator.generateKey();
        } catch (Exception e) {
            throw new VaultException("BiometricCipherHelper.getOrCreateKey, " + e);
        }
    }
}
