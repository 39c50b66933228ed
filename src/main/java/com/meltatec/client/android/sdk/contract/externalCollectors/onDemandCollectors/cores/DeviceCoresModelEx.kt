/*
 * Wraps the deviceCores Int as an immutable value compared field by field.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.cores

data class DeviceCoresModelEx(
    val deviceCores: Int
)
