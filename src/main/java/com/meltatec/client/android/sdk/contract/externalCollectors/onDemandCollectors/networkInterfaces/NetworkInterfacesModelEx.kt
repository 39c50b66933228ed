/*
 * Groups NetworkInterfaceModelEx entries in a list, and equality compares those entries element by
 * element in order.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.networkInterfaces

data class NetworkInterfacesModelEx(val networkInterfaces: List<NetworkInterfaceModelEx>)
