package sdk.common;

/**
 * Thrown for a region ordinal that has no region code.
 */
public class IllegalRegionException extends RuntimeException {
}
