/*
 * Wraps a master passcode with an Android Keystore AES key so that reading it back needs user
 * authentication. encryptMasterPasscode first calls createKeys, which imports one freshly
 * generated AES-256 key under two aliases: an encrypt-only entry that needs no authentication and
 * a decrypt-only entry that does. The passcode is encrypted at once with the first entry and
 * returned with its GCM IV. getDecryptionCipher later builds a decrypt cipher from the second
 * entry and that IV, and the cipher works only after the user authenticates it. Both sides use
 * Base64.DEFAULT.
 */
package com.lanvaria.IdentityVault;

import android.os.Build;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.security.keystore.KeyProtection;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONObject;

public abstract class PairedAesKeysHelper {

    /**
     * Gives two lowercase hex digits per byte. Masking with 0xFF stops sign extension: byte -1
     * gives "ff" rather than "ffffffff", and byte 10 gives "a", which is padded to "0a".
     */
    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b: bytes) {
            String s = Integer.toHexString(b & 0xFF);
            if (s.length() == 1) {
                hex.append('0');
            }
            hex.append(s);
        }
        return hex.toString();
    }

    /**
     * Both aliases hold the same key material, which is why text encrypted with one entry decrypts
     * with the other. setEntry replaces any entries already stored under these aliases, so calling
     * this again discards the previous pair.
     */
    private static void createKeys(String key, String type) throws VaultException {
        try{
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(256);
            SecretKey aesKey = keyGenerator.generateKey();

            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            // Setup encryption
            KeyProtection.Builder encryptBuilder = new KeyProtection.Builder(KeyProperties.PURPOSE_ENCRYPT);
            encryptBuilder
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE);

            KeyStore.SecretKeyEntry encEntry = new KeyStore.SecretKeyEntry(aesKey);
            keyStore.setEntry(key + "-encrypt_key", encEntry, encryptBuilder.build());

            // Setup decryption
            KeyProtection.Builder decryptBuilder = new KeyProtection.Builder(KeyProperties.PURPOSE_DECRYPT);
            decryptBuilder
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setUserAuthenticationRequired(true);

            // A timeout of 0 means each decryption needs its own authentication, limited to the
            // authenticator kinds for the vault type. Before Android R, a validity of -1 gives the
            // same per-operation rule.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                switch(type) {
                    case "Biometrics":
                        decryptBuilder.setUserAuthenticationParameters(0, KeyProperties.AUTH_BIOMETRIC_STRONG);
                        break;
                    case "SystemPasscode":
                        decryptBuilder.setUserAuthenticationParameters(0, KeyProperties.AUTH_DEVICE_CREDENTIAL);
                        break;
                    case "Both":
                        int bothPasscodeAuthType = KeyProperties.AUTH_BIOMETRIC_STRONG | KeyProperties.AUTH_DEVICE_CREDENTIAL;
                        decryptBuilder.setUserAuthenticationParameters(0, bothPasscodeAuthType);
                }
            } else {
                decryptBuilder.setUserAuthenticationValidityDurationSeconds(-1);
            }
            // Enrolling a new biometric permanently invalidates the decrypt entry;
            // getDecryptionCipher reports that as VaultAuthException.
            decryptBuilder.setInvalidatedByBiometricEnrollment(true);

            KeyStore.SecretKeyEntry decEntry = new KeyStore.SecretKeyEntry(aesKey);
            keyStore.setEntry(key + "-decrypt_key", decEntry, decryptBuilder.build());
        }
        catch(Exception ex) {
            ex.printStackTrace();
            throw new VaultException("PairedAESKeysHelper.createKeys, " + ex);
        }
    }

    protected static byte[] decodeBase64(String b64) {
        return android.util.Base64.decode(b64, android.util.Base64.DEFAULT);
    }

    protected static String encodeBase64 (byte[] input) {
        return android.util.Base64.encodeToString(input, android.util.Base64.DEFAULT);
    }

    protected static byte[] decodeBase64Utf8 (String input) {
        return android.util.Base64.decode(input.getBytes(StandardCharsets.UTF_8), android.util.Base64.DEFAULT);
    }

    /**
     * Picks 15 characters uniformly from 91 printable ASCII characters (codes 33 to 126 minus
     * three) and returns the SHA-256 of that string as hex, so the result is always 64 lowercase
     * hex characters. The rotation reorders the list but does not change which characters can
     * appear or how likely each one is.
     */
    protected static String generateSecurePassword() throws VaultException {
        try {
            Random rand = new SecureRandom();

            // Get characters
            List<Character> chars = new ArrayList<>();
            for (int i = 33; i < 127; i++) {
                if (i != 34 && i != 39 && i != 96) { // Remove '/"/` character
                    chars.add((char) i);
                }
            }

            // Rotate them
            Collections.rotate(chars, 5);

            // Create password
            StringBuilder pwd = new StringBuilder();
            for (int i = 0; i < 15; i++) {
                pwd.append(chars.get(rand.nextInt(chars.size())));
            }

            String masterPassword = pwd.toString();
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // Every candidate character is ASCII, so getBytes yields one byte per character under
            // Android's UTF-8 default.
            md.update(masterPassword.getBytes());
            byte[] digest = md.digest();
            return toHex(digest);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new VaultException("PairedAESKeysHelper.generateSecurePassword, " + ex);
        }
    }

    /**
     * config must be Base64 text, and its decoded bytes are what gets encrypted. Returns JSON with
     * "encryptedPassword", the ciphertext with the GCM tag appended, and "iv", both in Base64.
     */
    public static String encryptMasterPasscode(String key, String type, String config) throws VaultException {
        try {
            createKeys(key, type);

            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            // Get encryption key
            SecretKey aesKey = (SecretKey) keyStore.getKey(key + "-encrypt_key", null);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is passed in; the keystore picks a random one, which is read back next and is
            // needed for decryption.
            cipher.init(Cipher.ENCRYPT_MODE, aesKey);
            byte[] ivBytes = cipher.getIV();

            // Encrypt the passcode
            byte[] fpcipherText = cipher.doFinal(decodeBase64Utf8(config));
            JSONObject jsonOutput = new JSONObject();
            jsonOutput.put("encryptedPassword", encodeBase64(fpcipherText));
            jsonOutput.put("iv", encodeBase64(ivBytes));

            return jsonOutput.toString();
        }
        catch(Exception ex) {
            ex.printStackTrace();
            throw new VaultException("PairedAESKeysHelper.encryptMasterPasscode, " + ex);
        }
    }

    /**
     * iv must be the Base64 IV returned by encryptMasterPasscode. The 128-bit tag length matches
     * the keystore's GCM default used when encrypting. The returned cipher still needs user
     * authentication before doFinal will work.
     */
    public static Cipher getDecryptionCipher(String key, String iv) throws VaultException {
        try {
            byte[] ivBytes = decodeBase64(iv);

            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            // Get decryption key
            SecretKey aesKey = (SecretKey) keyStore.getKey(key + "-decrypt_key", null);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey, new GCMParameterSpec(128, ivBytes));
            return cipher;

        }catch (KeyPermanentlyInvalidatedException ex) {
            // The key was invalidated, report it as an auth error
            throw new VaultAuthException();
        }catch(InvalidKeyException ex) {
            // Handles any other invalid key. The invalidated-key case is caught just above,
            // because it is a subclass of InvalidKeyException and must come first to get its own
            // mapping.
            ex.printStackTrace();
            throw new InvalidKeyVaultException(ex.getLocalizedMessage());
        }
        catch(Exception ex) {
            ex.printStackTrace();
            throw new VaultException("PairedAESKeysHelper.getDecryptionCipher, " + ex);
        }
    }
}
