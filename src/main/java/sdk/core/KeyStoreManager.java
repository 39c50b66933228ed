package sdk.core;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Date;
import java.util.UUID;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*************************************************************************************************
 * The KeyStoreManager class is responsible for managing keys and their storage. It uses the Android KeyStore provider
 *
 */
public abstract class KeyStoreManager {

    public static final Logger logger = LoggerFactory.getLogger(KeyStoreManager.class);

    /**************************************************************************************************
     * Generate an EC-based key-pair and store it at the HW-based key-store
     *
     * @param keyAlias - the alias to assign the generated key pair with
     * @return - the EC key pair
     */
    public static KeyPair generateEcKeyPair(final String keyAlias) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException, InvalidKeyException {
        KeyPair returnKey = null;

        Date now = new Date();
        Date nowPlus25Years = new Date(now.getTime() + 788400000000L);
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("", "AndroidKeyStore");
        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyAlias, KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                .setAlgorithmParameterSpec(new ECGenParameterSpec(""))
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setCertificateSerialNumber(new BigInteger(64, new SecureRandom()))
                .setCertificateNotBefore(now)
                .setCertificateNotAfter(nowPlus25Years);

        keyPairGenerator.initialize(builder.build());
        returnKey = keyPairGenerator.generateKeyPair();

        Signature signature = Signature.getInstance("");
        signature.initSign(returnKey.getPrivate());
        return returnKey;
    }

    /**************************************************************************************************
     * Returns the EC public key from the key-store, generating a new key-pair if the stored alias is missing
     *
     * @param context - the Application Context
     * @return - the EC public key or null if failed
     */
    public static PublicKey getEcPublicKey(final Context context) {

        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null, null);

            DataManager dataManager = DataManager.Companion.getOrCreate(context);
            String ecKeyPairAlias = dataManager.getEcKeyPairAlias();
            if (!keyStore.containsAlias(ecKeyPairAlias)) {
                logger.info("flow=[KEYSTORE] message=\"EC alias doesn't exist\"");

                //
                // generate a random alias
                //
                ecKeyPairAlias = UUID.randomUUID().toString();

                // generate new key-pair
                generateEcKeyPair(ecKeyPairAlias);

                if (!dataManager.isPaired()) {
                    dataManager.setCachedJwtSa("");
                    PreferenceWriter.saveEncryptedPreference(dataManager.getContext(), dataManager.getJwtsaKey(), "");
                }

                //
                // store alias locally
                //
                dataManager.setCachedEcKeyPairAlias(ecKeyPairAlias);
                PreferenceWriter.saveEncryptedPreference(dataManager.getContext(), dataManager.getEcKpkSaKey(), ecKeyPairAlias);
            }
            return keyStore.getCertificate(ecKeyPairAlias).getPublicKey();
        } catch (KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException | InvalidAlgorithmParameterException | NoSuchProviderException | InvalidKeyException e) {
            logger.error(String.format("flow=[KEYSTORE] message=\"Cannot get EC publicKey, error=%s\"", e));
        }
        return null;
    }

    /*************************************************************************************************
     * Loads appKey if exists, or generates new per install application key and return it.
     * Key is being stored in Android KeyStore
     *
     * @return device key or null
     *
     */
    public static SecretKey getOrCreateAesKey() {
        SecretKey deviceKey = null;
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            if (!keyStore.containsAlias("")) {
                KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                KeyGenParameterSpec keyGenParameterSpec =
                        new KeyGenParameterSpec.Builder("", KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT)
                                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                                .setKeySize(256).build();
                keyGenerator.init(keyGenParameterSpec);
                keyGenerator.generateKey();
                logger.info("flow=[KEYSTORE] message=\"GCM encryption key generated\"");
            }
            KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry) keyStore.getEntry("", null);
            deviceKey = secretKeyEntry.getSecretKey();
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
            logger.error(String.format("flow=[KEYSTORE] message=\"Cannot initialize KeyStore, error=%s\"", e));
        } catch (InvalidAlgorithmParameterException | UnrecoverableEntryException | NoSuchProviderException e) {
            logger.error(String.format("flow=[KEYSTORE] message=\"Cannot generate key, error=%s\"", e));
        }
        return deviceKey;
    }

    /**************************************************************************************************
     * Returns string representation of the EC public key from Android Keystore
     *
     * @param context - the Application Context
     * @return string equivalent of the public key or null if failed
     */
    public static String getEcPublicKeyEncoded(final Context context) {
        try {
            PublicKey publicKey = getEcPublicKey(context);
            KeyFactory keyFactory = KeyFactory.getInstance("");
            X509EncodedKeySpec pubKeySpec = keyFactory.getKeySpec(publicKey, X509EncodedKeySpec.class);

            return Base64.encodeToString(pubKeySpec.getEncoded(), Base64.NO_WRAP);
        } catch (InvalidKeySpecException | NoSuchAlgorithmException e) {
            logger.error(String.format("flow=[KEYSTORE] message=\"Cannot stringify public key EC, error=%s\"", e));
            return null;
        }
    }


    /**************************************************************************************************
     * Generate an RSA-based key-pair using RSA and store it at the HW-based key-store
     *
     * @param keyAlias - the alias to assign the generated key pair with
     * @return - the RSA key pair
     */
    public static KeyPair generateRsaKeyPair(final String keyAlias) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException {
        KeyPair returnKey = null;

        Date now = new Date();
        Date nowPlus25Years = new Date(now.getTime() + 788400000000L);

        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
        KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(
                keyAlias,
                KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY | KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
        )
                .setKeySize(2048)
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                .setCertificateSerialNumber(new BigInteger(64, new SecureRandom()))
                .setCertificateNotBefore(now)
                .setCertificateNotAfter(nowPlus25Years);


        keyPairGenerator.initialize(builder.build());
        returnKey = keyPairGenerator.generateKeyPair();
        return returnKey;
    }

    public static PrivateKey getLegacyPrivateKey() {
        PrivateKey privateKey = null;
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            KeyStore.PrivateKeyEntry keyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry("", null);
            if (keyEntry == null) return null;
            privateKey = keyEntry.getPrivateKey();
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException | UnrecoverableEntryException e) {
            logger.error("flow=[CONVERGENCE] " + "message=" + "\"" + e.getMessage() + "\"");
        }
        return privateKey;
    }

    /**************************************************************************************************
     * Returns string representation of HW-Generated RSA-based public key from Android Keystore
     *
     * @param context - the Application Context
     * @return string equivalent of the public key or null if failed
     */
    public static String getRsaPublicKeyEncoded(final Context context) {
        try {
            RSAPublicKey publicKey = getRsaPublicKey(context);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = keyFactory.getKeySpec(publicKey, X509EncodedKeySpec.class);
            return Base64.encodeToString(keySpec.getEncoded(), Base64.NO_WRAP);
        } catch (InvalidKeySpecException | NoSuchAlgorithmException e) {
            logger.error(String.format("flow=[KEYSTORE] message=\"Cannot stringify public key RSA, error=%s\"", e));
            return null;
        }
    }

    /**************************************************************************************************
     * Return the RSA private key from the HW Keystore, generating a new key-pair if the stored alias is missing
     *
     * @param context - the Application Context
     * @return - the RSA private key or null if failed
     */
    public static PrivateKey getRsaPrivateKey(final Context context) {

        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null, null);
            DataManager dataManager = DataManager.Companion.getOrCreate(context);
            String rsaKeyPairAlias = dataManager.getRsaKeyPairAlias();

            if (!keyStore.containsAlias(rsaKeyPairAlias)) {
                logger.info("flow=[KEYSTORE] message=\"RSA key alias doesn't exists\"");
                //
                // generate a random alias
                //
                rsaKeyPairAlias = UUID.randomUUID().toString();
                // generate new key-pair
                generateRsaKeyPair(rsaKeyPairAlias);
                //
                // store alias locally
                //
                dataManager.setCachedRsaKeyPairAlias(rsaKeyPairAlias);
                PreferenceWriter.saveEncryptedPreference(dataManager.getContext(), dataManager.getRsaKpkSaKey(), rsaKeyPairAlias);
            }
            return (PrivateKey) keyStore.getKey(rsaKeyPairAlias, null);
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException | UnrecoverableEntryException | InvalidAlgorithmParameterException | NoSuchProviderException e) {
            logger.error(String.format("flow=[KEYSTORE] message=\"Cannot get RSA private key, error=%s\"", e));
        }
        return null;
    }

    /**************************************************************************************************
     * Return the RSA public key from the HW Keystore, generating a new key-pair if the stored alias is missing
     *
     * @param context - the Application Context
     * @return - the RSA public key or null if failed
     */
    public static RSAPublicKey getRsaPublicKey(final Context context) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null, null);

            DataManager dataManager = DataManager.Companion.getOrCreate(context);
            String rsaKeyPairAlias = dataManager.getRsaKeyPairAlias();

            if (!keyStore.containsAlias(rsaKeyPairAlias)) {
                logger.info("flow=[KEYSTORE] message=\"RSA alias doesn't exists\"");

                //
                // generate a random alias
                //
                rsaKeyPairAlias = UUID.randomUUID().toString();

                // generate new key-pair
                generateRsaKeyPair(rsaKeyPairAlias);

                //
                // store alias locally
                //
                dataManager.setCachedRsaKeyPairAlias(rsaKeyPairAlias);
                PreferenceWriter.saveEncryptedPreference(dataManager.getContext(), dataManager.getRsaKpkSaKey(), rsaKeyPairAlias);
            }

            return (RSAPublicKey) keyStore.getCertificate(rsaKeyPairAlias).getPublicKey();
        } catch (CertificateException | NoSuchAlgorithmException | KeyStoreException | IOException | InvalidAlgorithmParameterException | NoSuchProviderException e) {
            logger.error(String.format("flow=[KEYSTORE] message=\"Cannot get RSA public key, error=%s\"", e));
        }
        return null;
    }
}
