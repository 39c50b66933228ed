/*
 * Checked exception that loadTotpWindow throws when TOTP generation from the decrypted secret
 * fails.
 */
package sdk.core;

public final class TotpDecodeException extends Exception {
}
