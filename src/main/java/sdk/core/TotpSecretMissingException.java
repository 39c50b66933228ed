/*
 * Checked exception for a TOTP secret that is absent or empty in preferences, or that cannot be
 * read from them.
 */
package sdk.core;

public final class TotpSecretMissingException extends Exception {
}
