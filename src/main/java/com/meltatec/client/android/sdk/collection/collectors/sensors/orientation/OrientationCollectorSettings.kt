/*
 * Supplies orientation sensor settings by reading each value from the configuration repository
 * when its getter is called, using keys named for orientation events.
 */
package com.meltatec.client.android.sdk.collection.collectors.sensors.orientation

import com.meltatec.client.android.sdk.collection.collectors.sensors.InteractionSensorSettings
import configuration.ConfigurationRepository

class OrientationCollectorSettings(
    private val configurationRepository: ConfigurationRepository) : InteractionSensorSettings() {

    override fun getSamplePeriod(): Long =
        configurationRepository.getLong("orientationEventsSamplePeriod")

    /**
     * This key has no orientation prefix, unlike the others here, so the precision value is not
     * specific to this collector.
     */
    override fun getSensorPrecision(): Int =
        configurationRepository.getInt("sensorsDecimalPrecisionPoints")

    override fun getSensorRegistrationDelay(): Int =
        configurationRepository.getInt("orientationEventsSensorRegistrationDelay")

    override fun isMotionAroundTouch(): Boolean =
        configurationRepository.getBoolean("isMotionAroundTouch")

}
