package com.meltatec.client.android.sdk.collection.collectors.sensors.gyroscope

import com.meltatec.client.android.sdk.collection.collectors.sensors.InteractionSensorSettings
import config.ConfigurationRepository

internal class GyroscopeCollectorSettings(private val configurationRepository: ConfigurationRepository) : InteractionSensorSettings() {
    override val samplePeriod: Long
        get() = configurationRepository.getLong("gyroEventsSamplePeriod")
    override val sensorPrecision: Int
        get() = configurationRepository.getInt("sensorsDecimalPrecisionPoints")

    override val sensorRegistrationDelay: Int
        get() = configurationRepository.getInt("gyroEventsSensorRegistrationDelay")
    override val isMotionAroundTouch: Boolean
        get() = configurationRepository.getBoolean("isMotionAroundTouch")

    /**
     * Unlike the overridden properties, this is a plain function. It reads "gyroEventsThreshold"
     * from configuration on each call, so callers see updated values.
     */
    fun getThreshold(): Double = configurationRepository.getDouble("gyroEventsThreshold")

}
