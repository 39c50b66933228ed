/*
 * Holds claimed sensor types in a set guarded by the instance lock; enter fails for a type already
 * held, until exit.
 */
package com.meltatec.client.android.sdk.collection

/**
 * Lets one collector at a time listen to each kind of sensor.
 */
class SensorGateKeeper {
    private val openSensors = HashSet<Int>()

    @Synchronized
    fun enter(sensorType: Int): Boolean = openSensors.add(sensorType)

    @Synchronized
    fun exit(sensorType: Int) {
        openSensors.remove(sensorType)
    }
}
