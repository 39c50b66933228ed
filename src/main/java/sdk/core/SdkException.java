/*
 * Checked exception type with no fields or messages of its own.
 */
package sdk.core;

public final class SdkException extends Exception {

}
