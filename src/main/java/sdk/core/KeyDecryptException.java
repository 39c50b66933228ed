package sdk.core;

/**
 * Thrown when Base64 decoding or RSA decryption of the TOTP secret fails.
 */
public final class KeyDecryptException extends Exception {
}
