/*
 * Empty abstract base class with no members of its own.
 */
package sdk.core;

public abstract class CredentialBase {
}
