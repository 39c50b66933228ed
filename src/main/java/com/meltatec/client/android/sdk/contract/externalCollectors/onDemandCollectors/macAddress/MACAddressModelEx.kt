/*
 * Holds one MAC address string in an immutable value type with generated equality and copy.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.macAddress

data class MACAddressModelEx(val macAddress: String)
