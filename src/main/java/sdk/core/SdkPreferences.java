/*
 * Static helpers over the "pingidsdkv2.prefs" SharedPreferences file, plus encryption of single
 * values. storeEncryptedValue keeps the Base64 cipher text under the key and the IV under key +
 * "_iv", and decryptValue needs both entries. Writes use apply, so later reads in the process see
 * them at once. Caught crypto failures are logged and lead to nothing being stored or to a null
 * result.
 */
package sdk.core;

import android.content.Context;

import com.teltatec.pingidsdkv2.types.NotificationProvider;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.interfaces.RSAKey;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SdkPreferences {

    public static final Logger LOG = LoggerFactory.getLogger(SdkPreferences.class);
    /**
     * Created eagerly; getInstance makes a new one only if the public field has been set to null.
     */
    public static SdkPreferences instance = new SdkPreferences();

    public static SdkPreferences getInstance() {
        if (instance == null)
            instance = new SdkPreferences();
        return instance;
    }

    public static String getStringValue(Context context, String key) {
        return context.getSharedPreferences("pingidsdkv2.prefs", Context.MODE_PRIVATE).getString(key, null);
    }

    public static void storeStringValue(Context context, String key, String value) {
        context.getSharedPreferences("pingidsdkv2.prefs", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void storeBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences("pingidsdkv2.prefs", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean isNotificationAllowed(Context context) {
        return context.getSharedPreferences("pingidsdkv2.prefs", Context.MODE_PRIVATE).getBoolean("allow_notifications", true);
    }

    public static int getDataVersion(Context context) {
        String dataVersion = getStringValue(context, "data_version");
        // A missing version reads as 0; a stored non-numeric string makes parseInt throw
        // NumberFormatException.
        return dataVersion == null ? 0 : Integer.parseInt(dataVersion);
    }

    public static NotificationProvider getNotificationProvider(Context context) {
        String remoteNotificationsProvider = getStringValue(context, "notification_provider");

        // Only a stored exact match of HMS's name returns HMS; an empty, unknown or other value,
        // such as "hms" or "FCM", falls through to FCM.
        if (remoteNotificationsProvider != null && !remoteNotificationsProvider.isEmpty()) {
            for (NotificationProvider notificationProvider : NotificationProvider.values()) {
                if (notificationProvider.name().equals(remoteNotificationsProvider)) {
                    if (NotificationProvider.HMS.name().equals(remoteNotificationsProvider)) {
                        return NotificationProvider.HMS;
                    }
                    break;
                }
            }
        }
        return NotificationProvider.FCM;
    }

    public static void storeEncryptedValue(Context context, String key, String value) {
        if (value == null) {
            // Writing null removes the key; the "_iv" entry stays as it was.
            storeStringValue(context, key, null);

        } else {
            android.util.Pair<String, byte[]> result = null;
            try {
                SecretKey encryptionKey = KeyStoreManager.getOrCreateAesKey();
                Cipher cipher;
                // This branch runs when the returned key also implements PrivateKey: the RSA
                // modulus is hashed into a 256-bit AES key and CBC is used. Otherwise the key is
                // used directly with GCM.
                if (encryptionKey instanceof PrivateKey)
                {
                    cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                    
                    // Derive an AES key from the SHA-256 of the RSA modulus
                    byte[] mod = ((RSAKey) encryptionKey).getModulus().toByteArray();
                    // Java has padded this modulus array with a leading 0 byte to ensure the return value is a non-negative
                    // big integer value, so get rid of it.
                    if (mod[0] == 0) {
                        byte[] oldMod = mod;
                        mod = new byte[oldMod.length-1];
                        // A 2048-bit modulus with its top bit set comes back as 257 bytes with a
                        // leading zero; dropping that byte leaves the 256 bytes that are hashed.
                        System.arraycopy(oldMod, 1, mod, 0, mod.length);
                    }
                    byte[] symmetricKey = MessageDigest.getInstance("SHA-256", "AndroidOpenSSL").digest(mod);
                    // SHA-256 gives 32 bytes, so 256/8 takes the whole digest as the AES key.
                    SecretKey secretKey = new SecretKeySpec(symmetricKey, 0, 256/8, "AES");
                    // The modulus and digest arrays are zeroed once SecretKeySpec holds its own
                    // copy of the key bytes.
                    Arrays.fill(mod, (byte)0);
                    Arrays.fill(symmetricKey, (byte)0);
                    encryptionKey = secretKey;
                }
                else
                    cipher = Cipher.getInstance("AES/GCM/NoPadding");

                // No IV is passed, so the cipher picks one; getIV reads it back for storage.
                cipher.init(Cipher.ENCRYPT_MODE, encryptionKey);
                byte[] cipherText = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
                result = new android.util.Pair<>(android.util.Base64.encodeToString(cipherText, android.util.Base64.NO_WRAP), cipher.getIV());
            }
            catch (NoSuchAlgorithmException | NoSuchPaddingException | NoSuchProviderException | java.security.InvalidKeyException | javax.crypto.BadPaddingException | javax.crypto.IllegalBlockSizeException e) {
                // The error is only printed; result stays null, so the step below logs the failure
                // and stores nothing.
                e.printStackTrace();
            }

            if (result != null) {
                storeStringValue(context, key, result.first);
                // A key named "token", for example, gets its IV under "token_iv", which
                // decryptValue reads back.
                storeStringValue(context, key + "_iv", android.util.Base64.encodeToString(result.second, android.util.Base64.NO_WRAP));
            } else {
                LOG.error("Couldn't get encryption result, the value of " + key + " is not stored");
            }
        }
    }

    public static String decryptValue(Context context, String key) {
		String cipherText = getStringValue(context, key);
        if (cipherText != null) {
			String iv = getStringValue(context, key + "_iv");
            byte[] ivBytes = android.util.Base64.decode(iv, android.util.Base64.NO_WRAP);
            SecretKey encryptionKey = KeyStoreManager.getOrCreateAesKey();
            try {
                Cipher cipher;
                // The key is typed SecretKey, so any non-null key takes the GCM branch, using a
                // 128-bit tag and the stored IV.
                if (encryptionKey instanceof SecretKey)
                {
                    cipher = Cipher.getInstance("AES/GCM/NoPadding");
                    cipher.init(Cipher.DECRYPT_MODE, encryptionKey, new GCMParameterSpec(128, ivBytes));
                }
                else if (encryptionKey instanceof PrivateKey)
                {
                    cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                    
                    // Uses the same modulus trim and SHA-256 derivation as storeEncryptedValue, so
                    // both sides reach the same AES key.
                    byte[] mod = ((RSAKey) encryptionKey).getModulus().toByteArray();
                    // Java has padded this modulus array with a leading 0 byte to ensure the return value is a non-negative
                    // big integer value, so get rid of it.
                    if (mod[0] == 0) {
                        byte[] oldMod = mod;
                        mod = new byte[oldMod.length-1];
                        System.arraycopy(oldMod, 1, mod, 0, mod.length);
                    }
                    byte[] symmetricKey = MessageDigest.getInstance("SHA-256", "AndroidOpenSSL").digest(mod);
                    SecretKey secretKey = new SecretKeySpec(symmetricKey, 0, 256/8, "AES");
                    cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(ivBytes));
                    Arrays.fill(symmetricKey, (byte)0);
                }
                else
                    cipher = null;

                byte[] message = cipher.doFinal(android.util.Base64.decode(cipherText, android.util.Base64.NO_WRAP));
                // Decodes with the platform default charset, which is UTF-8 on Android and matches
                // the encoding used when storing.
                return new String(message);
            }
            catch (javax.crypto.NoSuchPaddingException | NoSuchAlgorithmException |
                   java.security.InvalidAlgorithmParameterException | java.security.InvalidKeyException | javax.crypto.BadPaddingException |
                   javax.crypto.IllegalBlockSizeException | java.security.NoSuchProviderException e) {
                // A wrong key, changed cipher text or mismatched IV ends here, and the method then
                // returns null.
                LOG.error("flow=[PREFERENCES_MANAGER] message=\"failed to decrypt value by key {}\", error={}", key, e.getMessage());
            }
		}
		return null;
	}

	public static void setTotpStateEnabled(Context context){
        // Writes true under "totp_state"; no method in this class sets it to false.
        storeBoolean(context, "totp_state", true);
    }

	public static void clearAllPrefs(Context context){
		// Clears every key in the v2 file, including encrypted values and their IV entries.
		context.getSharedPreferences("pingidsdkv2.prefs", Context.MODE_PRIVATE).edit().clear().apply();
	}

	public static void clearLegacyPrefs(Context context){
		// Clears the separate "pingidsdk.prefs" file and leaves the v2 file as it is.
		context.getSharedPreferences("pingidsdk.prefs", Context.MODE_PRIVATE).edit().clear().apply();
	}

    public static void clearEncryptionKeys(Context context) {
        // Removes the logging key and its IV entry in two separate edits.
        context.getSharedPreferences("pingidsdkv2.prefs", Context.MODE_PRIVATE)
               .edit()
               .remove("logging_encryption_key")
               .apply();
        context.getSharedPreferences("pingidsdkv2.prefs", Context.MODE_PRIVATE)
                .edit()
                .remove("logging_encryption_key_iv")
                .apply();
    }
}
