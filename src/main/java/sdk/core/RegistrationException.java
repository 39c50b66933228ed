/*
 * Checked exception with no message or fields of its own.
 */
package sdk.core;

public final class RegistrationException extends Exception {
}
