/*
 * Collects DisplayDataModelEx entries in a read-only list, which may be empty.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.displays

data class DisplaysModelEx(
    val displays: List<DisplayDataModelEx>
)
