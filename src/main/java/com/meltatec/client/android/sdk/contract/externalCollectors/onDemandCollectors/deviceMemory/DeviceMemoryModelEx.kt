/*
 * Carries deviceMemory as a Double; this type fixes no unit or range.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.deviceMemory

data class DeviceMemoryModelEx(
    val deviceMemory: Double
)
