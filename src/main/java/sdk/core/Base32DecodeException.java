/*
 * Checked exception that Base32.decode throws, naming the offending character, when it meets an
 * illegal character.
 */
package sdk.core;

public final class Base32DecodeException extends Exception {
	public Base32DecodeException(String message) {
		super(message);
	}
}
