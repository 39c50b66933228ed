/*
 * Pairs an interface name with its address string, and both fields take part in equality.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.networkInterfaces

data class NetworkInterfaceModelEx(val name: String, val address: String)
