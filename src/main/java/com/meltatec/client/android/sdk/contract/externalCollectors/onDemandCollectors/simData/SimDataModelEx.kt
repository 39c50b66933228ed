/*
 * Host-supplied SIM data, with country and network codes held as strings.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.simData

data class SimDataModelEx(val carrierName: String, val isoCountryCode: String, val mobileCountryCode: String, val mobileNetworkCode: String)
