/*
 * Lists three environments and builds a Kotlin entries list from values() when the class loads.
 */
package config.environment;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Environment {
    LIVE, TEST, DEFAULT;

    private static final EnumEntries environmentLookup = EnumEntriesKt.enumEntries(values());
}
