/*
 * Turns the Bluetooth adapter's bonded devices into a set of BluetoothDeviceWrapper objects.
 */
package com.meltatec.client.android.sdk.core.device.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import java.util.HashSet

class BluetoothAdapterWrapper(private val bluetoothAdapter: BluetoothAdapter) {
    /**
     * The lint permission check is suppressed, so callers must already hold the Bluetooth
     * permission the platform needs. A fresh set is built on every call.
     */
    @SuppressLint("MissingPermission")
    fun getBondedDevices(): Set<BluetoothDeviceWrapper> {
        val wrappedDevices = HashSet<BluetoothDeviceWrapper>()
        val bondedDevices = bluetoothAdapter.bondedDevices
        for (device in bondedDevices) {
            wrappedDevices.add(BluetoothDeviceWrapper(device))
        }
        return wrappedDevices
    }
}
