/*
 * Host-supplied device product string, a single field compared by value.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.product

data class DeviceProductModelEx(val product: String)
