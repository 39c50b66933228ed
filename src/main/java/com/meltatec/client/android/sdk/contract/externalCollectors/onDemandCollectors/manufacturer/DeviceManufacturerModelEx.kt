/*
 * Carries a manufacturer string as a read-only value that is compared by content.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.manufacturer

data class DeviceManufacturerModelEx(val manufacturer: String)
