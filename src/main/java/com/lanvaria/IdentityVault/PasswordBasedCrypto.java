/*
 * Encrypts and decrypts strings with AES in CBC mode, using a key derived from a password, a salt
 * and an iteration count. encrypt draws a fresh random salt and IV and packs them with the
 * ciphertext into CryptoData JSON. decrypt takes them back from CryptoData and runs the same key
 * derivation.
 */
package com.lanvaria.IdentityVault;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;

abstract class PasswordBasedCrypto {

    /**
     * These settings are not stored with the data, so changing the iteration count or the
     * algorithms makes earlier ciphertext impossible to decrypt. Only the salt and IV travel in
     * CryptoData.
     */
    static int iterationCount = 1000;
    static int saltLength = 16;
    static int ivLength = 16;

    static String keyAlgorithm = "PBEwithSHA256and128BITAES-CBC-BC";
    static String cipherTransformation = "AES/CBC/PKCS5Padding";

    public static String encrypt(String key, String clearTextValue) throws VaultException {
        try {
            // Generate random salt, IV
            byte[] salt = new byte[saltLength];
            byte[] iv = new byte[ivLength];
            SecureRandom sr = new SecureRandom();
            sr.nextBytes(salt);
            sr.nextBytes(iv);

            // Encrypt with AES
            byte[] encryptedData = crypt(Cipher.ENCRYPT_MODE, key, clearTextValue.getBytes(StandardCharsets.UTF_8), salt, iv);
            CryptoData result = CryptoData.create(encryptedData, iv, salt);
            return result.toJson();
        } catch(Exception ex) {
            throw new VaultException("PasswordBasedCrypto.encrypt, " + ex);
        }
    }

    public static String decrypt(String key, CryptoData cryptoData) throws VaultException {
        try {
            byte[] clearValue = crypt(Cipher.DECRYPT_MODE, key, cryptoData.data, cryptoData.salt, cryptoData.iv);
            return new String(clearValue, StandardCharsets.UTF_8);
        } catch (BadPaddingException ex) {
            throw new InvalidPasscodeException();
        } catch (Exception ex) {
            throw new VaultException("PasswordBasedCrypto.decrypt, " + ex);
        }
    }

    /**
     * Derives the key from the password, salt and iterationCount on every call, then runs a single
     * doFinal; encryption and decryption differ only in mode.
     */
    private static byte[] crypt(int mode, String key, byte[] data, byte[] salt, byte[] iv)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        final PBEKeySpec keySpec = new PBEKeySpec(key.toCharArray(), salt, iterationCount);
        final SecretKey secretKey = SecretKeyFactory.getInstance(keyAlgorithm).generateSecret(keySpec);
        final IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

        final Cipher cipher = Cipher.getInstance(cipherTransformation);
        cipher.init(mode, secretKey, ivParameterSpec);

        return cipher.doFinal(data);
    }
}
