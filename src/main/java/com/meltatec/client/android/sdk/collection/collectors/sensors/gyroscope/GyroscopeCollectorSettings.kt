/*
 * Supplies gyroscope sensor settings by reading named values from the configuration repository on
 * every call, so changes in the repository are seen without building a new object. Precision and
 * motion-around-touch use shared keys, while sample period, registration delay and threshold use
 * gyro-specific ones.
 */
package com.meltatec.client.android.sdk.collection.collectors.sensors.gyroscope

import com.meltatec.client.android.sdk.collection.collectors.sensors.InteractionSensorSettings
import configuration.ConfigurationRepository

internal class GyroscopeCollectorSettings(private val configurationRepository: ConfigurationRepository) : InteractionSensorSettings() {
    override fun getSamplePeriod(): Long =
        configurationRepository.getLong("gyroEventsSamplePeriod")
    override fun getSensorPrecision(): Int =
        configurationRepository.getInt("sensorsDecimalPrecisionPoints")

    override fun getSensorRegistrationDelay(): Int =
        configurationRepository.getInt("gyroEventsSensorRegistrationDelay")
    override fun isMotionAroundTouch(): Boolean =
        configurationRepository.getBoolean("isMotionAroundTouch")

    fun getThreshold(): Double = configurationRepository.getDouble("gyroEventsThreshold")

}
