/*
 * Wraps one hardware string; equals and hashCode come from that field alone.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.hardware

data class DeviceHardwareModelEx(
    val hardware: String
)
