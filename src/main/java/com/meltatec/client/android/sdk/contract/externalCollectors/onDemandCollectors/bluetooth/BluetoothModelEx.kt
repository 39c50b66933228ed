/*
 * Carries a list of Bluetooth device entries as a single value.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.onDemandCollectors.bluetooth

data class BluetoothModelEx(
        val bluetoothList: List<BluetoothDeviceModelEx>
)
