/*
 * Stores a single model string, and copy() produces a new instance with a changed value.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.model

data class DeviceModelModelEx(val model: String)
