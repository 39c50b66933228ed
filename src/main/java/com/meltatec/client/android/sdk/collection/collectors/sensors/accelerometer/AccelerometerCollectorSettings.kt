/*
 * Backs each getter with a configuration lookup made at call time, so a configuration change is
 * seen on the next call without rebuilding the settings.
 */
package com.meltatec.client.android.sdk.collection.collectors.sensors.accelerometer

import com.meltatec.client.android.sdk.collection.collectors.sensors.InteractionSensorSettings
import configuration.ConfigurationRepository

/**
 * The accelerometer's settings, read from the configuration on each call.
 */
class AccelerometerCollectorSettings(private val configurationRepository: ConfigurationRepository) : InteractionSensorSettings() {
    /**
     * The collector compares this with normalized event times in shouldRecordSample.
     */
    override fun getSamplePeriod(): Long = configurationRepository.getLong("accelerometerEventsSamplePeriod")

    /**
     * Passed to SensorManager as the sampling delay when the collector starts, so a change applies
     * only from the next start.
     */
    override fun getSensorRegistrationDelay(): Int = configurationRepository.getInt("accelerometerEventsSensorRegistrationDelay")

    override fun getSensorPrecision(): Int = configurationRepository.getInt("sensorsDecimalPrecisionPoints")

    override fun isMotionAroundTouch(): Boolean = configurationRepository.getBoolean("isMotionAroundTouch")

    /** The least change between two readings that is recorded. */
    val threshold: Double
        get() = configurationRepository.getDouble("accelerometerEventsThreshold")
}
