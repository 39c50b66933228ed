/*
 * Treats a null, empty or whitespace-only string as blank by trimming it first.
 */
package sdk.core;

public abstract class StringUtils {
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }
}
