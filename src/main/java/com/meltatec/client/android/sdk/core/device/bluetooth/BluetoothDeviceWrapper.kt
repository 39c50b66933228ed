/*
 * Reads the wrapped device's name and type on every access; a null name becomes the empty string.
 */
package com.meltatec.client.android.sdk.core.device.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice

/**
 * A bonded Bluetooth device's name and type.
 */
@SuppressLint("MissingPermission")
class BluetoothDeviceWrapper(private val device: BluetoothDevice) {
    val name: String
        get() = device.name ?: ""

    val deviceType: Int
        get() = device.type
}
