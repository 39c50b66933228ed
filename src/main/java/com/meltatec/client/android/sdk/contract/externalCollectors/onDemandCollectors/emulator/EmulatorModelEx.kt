/*
 * Holds a single isEmulator flag; as a data class it gets value-based equals, hashCode and copy.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.emulator

data class EmulatorModelEx(
    val isEmulator: Boolean
)
