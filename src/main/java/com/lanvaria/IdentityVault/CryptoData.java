/*
 * Encrypts and decrypts text with AES in CBC mode under a key held in the Android Keystore, and
 * carries the result as a record of data, IV and salt byte arrays that round-trips through JSON as
 * Base64 strings. encrypt can first wrap the text with PasswordBasedCrypto under a passcode, then
 * encrypts it under the keystore alias given as key, creating that key on first use through
 * getOrCreateKey, and returns toJson of the result with an empty salt. decrypt reverses the steps:
 * fromJson, decryption with the same alias and the stored IV, then, when a passcode is given, a
 * second fromJson and PasswordBasedCrypto.decrypt. Both calls therefore need the same alias and
 * the same choice of passcode or null.
 */
package com.lanvaria.IdentityVault;

import android.content.Context;
import android.content.pm.PackageManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONException;
import org.json.JSONObject;

import device.SecurityProvider;

public class CryptoData {
    private static final String TRANSFORMATION = "AES/CBC/PKCS7Padding";
    /**
     * Largest slice fed to Cipher.update at once; for example 5000 input bytes go in as 2028, 2028
     * and 944.
     */
    private static final int MAX_BYTES_UPDATE = 2028;
    public byte[] salt;
    public byte[] iv;
    public byte[] data;

    private CryptoData() {
    }

    /**
     * Each of the three keys is required: getString throws JSONException when one is missing, and
     * malformed Base64 makes Base64.decode throw IllegalArgumentException.
     */
    public static CryptoData fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        CryptoData cd = new CryptoData();
        cd.data = Base64.decode(object.getString("data").getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        cd.iv = Base64.decode(object.getString("iv").getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        cd.salt = Base64.decode(object.getString("salt").getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

        return cd;
    }

    /**
     * Stores the given arrays themselves, not copies, so later changes to the caller's arrays show
     * through in this record.
     */
    public static CryptoData create(byte[] data, byte[] iv, byte[] salt) {
        CryptoData cd = new CryptoData();
        cd.data = data;
        cd.iv = iv;
        cd.salt = salt;

        return cd;
    }

    /**
     * The data argument is the JSON written by encrypt. An InvalidKeyException becomes
     * InvalidKeyVaultException, a JSONException is rethrown unchanged, and any other failure is
     * wrapped in a VaultException carrying the cause's text.
     */
    public static String decrypt(String key, String data, String passcode, Context context) throws VaultException, JSONException {
        try {
            CryptoData cd = fromJson(data);

            SecretKey sk = getOrCreateKey(key, context);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // CBC decryption cannot start without the exact IV used to encrypt, which is why
            // encrypt stores it next to the ciphertext.
            cipher.init(Cipher.DECRYPT_MODE, sk, new IvParameterSpec(cd.iv));

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int pos = 0;
            while (pos < cd.data.length) {
                int bytesToUpdate = Math.min(MAX_BYTES_UPDATE, cd.data.length - pos);
                byte[] content = cipher.update(cd.data, pos, bytesToUpdate);

                // update can return null or an empty array while it buffers an incomplete 16-byte
                // block, so only non-null output is written.
                if (content != null) {
                    out.write(content);
                }

                pos += bytesToUpdate;
            }

            // doFinal processes the last buffered block and removes the PKCS7 padding; a wrong key
            // or altered data usually fails here with a padding error, which the generic catch
            // turns into a VaultException.
            byte[] finalBlockContent = cipher.doFinal();
            if (finalBlockContent != null) {
                out.write(finalBlockContent);
            }

            byte[] result = out.toByteArray();

            out.close();

            String stringData = new String(result, StandardCharsets.UTF_8);

            // with a passcode the decrypted text is itself passcode-encrypted crypto data
            if (passcode != null) {
                stringData = PasswordBasedCrypto.decrypt(passcode, CryptoData.fromJson(stringData));
            }

            return stringData;
        } catch (InvalidKeyException e) {
            e.printStackTrace();

            throw new InvalidKeyVaultException(e.getLocalizedMessage());
        } catch (JSONException e) {
            e.printStackTrace();

            throw e;
        } catch (Exception e) {
            throw new VaultException("CryptoData.decrypt, " + e);
        }
    }

    public static String encrypt(String key, String data, String passcode, Context context) throws VaultException {
        try {
            if (passcode != null) {
                data = PasswordBasedCrypto.encrypt(passcode, data);
            }

            SecretKey sk = getOrCreateKey(key, context);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // No IV is passed, so the provider picks a random one; it has to be read back right
            // after init because decrypt needs it.
            cipher.init(Cipher.ENCRYPT_MODE, sk);
            byte[] iv = cipher.getIV();

            byte[] bdata = data.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int pos = 0;
            while (pos < bdata.length) {
                int bytesToUpdate = Math.min(MAX_BYTES_UPDATE, (bdata.length - pos));
                byte[] content = cipher.update(bdata, pos, bytesToUpdate);

                if (content != null) {
                    out.write(content);
                }

                pos += bytesToUpdate;
            }

            byte[] finalBlockContent = cipher.doFinal();
            if (finalBlockContent != null) {
                out.write(finalBlockContent);
            }

            byte[] result = out.toByteArray();

            out.close();

            // The salt is always empty at this layer, so toJson still writes a "salt" field and
            // fromJson can read it back.
            return CryptoData.create(result, iv, new byte[0]).toJson();
        } catch (InvalidKeyException e) {
            e.printStackTrace();

            throw new InvalidKeyVaultException(e.getLocalizedMessage());
        } catch (Exception e) {
            throw new VaultException("CryptoData.encrypt, " + e);
        }
    }

    /**
     * Looks up the alias in the Android Keystore and, only when absent, generates an AES key
     * limited to CBC with PKCS7 padding and usable without user authentication. These limits must
     * match TRANSFORMATION, or Cipher.init fails with the key.
     */
    private static SecretKey getOrCreateKey(String key, Context context) throws VaultException {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            SecretKey secretKey = (SecretKey) keyStore.getKey(key, null);

            if (secretKey == null) {
                KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(key, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(false)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);

                // StrongBox backing is requested only when SecurityProvider reports support, and
                // even then only if the package manager advertises the StrongBox keystore feature.
                if (SecurityProvider.getInstance().isStrongBoxSupported(context)) {
                    builder.setIsStrongBoxBacked(context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE));
                }

                keyGenerator.init(builder.build());

                secretKey = keyGenerator.generateKey();
            }

            return secretKey;
        } catch (Exception e) {
            throw new VaultException("CryptoData.getOrCreateKey, " + e);
        }
    }

    /**
     * Base64.DEFAULT inserts line breaks into long output; the Base64.DEFAULT decoding in fromJson
     * accepts them.
     */
    public String toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("data", Base64.encodeToString(data, Base64.DEFAULT));
        obj.put("iv", Base64.encodeToString(iv, Base64.DEFAULT));
        obj.put("salt", Base64.encodeToString(salt, Base64.DEFAULT));

        return obj.toString();
    }
}
