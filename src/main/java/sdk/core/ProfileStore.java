package sdk.core;

/**
 * Abstract with no members; it serves only as a type.
 */
public abstract class ProfileStore {
}
