/*
 * Describes one Bluetooth device by its name and a device-type string.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.bluetooth

data class BluetoothDeviceModelEx(
        val name: String,
        val deviceType: String
)
