/*
 * Supplies proximity sensor timing settings by reading the sample period and registration delay
 * from the configuration repository under proximity-specific keys on each call.
 */
package com.meltatec.client.android.sdk.collection.collectors.sensors.proximity

import com.meltatec.client.android.sdk.collection.collectors.sensors.SensorCollectorSettings
import configuration.ConfigurationRepository

class ProximityCollectorSettings(
    private val configurationRepository: ConfigurationRepository) : SensorCollectorSettings() {

    /**
     * Only period and delay are overridden here, so any other setting comes from the base class.
     */
    override fun getSamplePeriod(): Long =
        configurationRepository.getLong("proximityEventsSamplePeriod")

    override fun getSensorRegistrationDelay(): Int =
        configurationRepository.getInt("proximityEventsSensorRegistrationDelay")

}
