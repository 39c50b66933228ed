/*
 * Lists the five regions the SDK can target. getEntries returns a Kotlin EnumEntries list built
 * once from values() when the enum loads.
 */
package com.teltatec.pingidsdkv2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum PingOneGeo {
    NORTH_AMERICA, EUROPE, CANADA, AUSTRALIA, SINGAPORE;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries getEntries() {
        return entries;
    }
}
