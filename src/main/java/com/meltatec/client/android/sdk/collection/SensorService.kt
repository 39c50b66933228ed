/*
 * Wraps the system SensorManager and tolerates its absence: with no manager the sensor list is
 * empty and registration returns false.
 */
package com.meltatec.client.android.sdk.collection

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler

/**
 * The device's sensors: which there are, and listening to one of them.
 */
class SensorService(context: Context) {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?

    val supportedSensors: List<String>
        get() = sensorManager?.getSensorList(Sensor.TYPE_ALL)?.map { it.name } ?: emptyList()

    fun registerListener(listener: SensorEventListener, sensorType: Int, delayMicros: Int, handler: Handler): Boolean {
        val manager = sensorManager ?: return false
        // Uses the default sensor of the type; a device without one gets false and nothing is
        // registered.
        val sensor = manager.getDefaultSensor(sensorType) ?: return false
        // Events reach the listener on the handler's thread, at the given delay in microseconds.
        return manager.registerListener(listener, sensor, delayMicros, handler)
    }

    fun unregisterListener(listener: SensorEventListener) {
        sensorManager?.unregisterListener(listener)
    }
}
