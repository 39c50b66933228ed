/*
 * Guards start and stop with isStarted, so repeated calls do not start or stop a collector twice.
 * A collector's activity is decided from its CollectorConfigKey and ConfigurationRepository.
 */
package session

import com.meltatec.android.commonsdk.collection.collectors.BaseCollector
import com.meltatec.android.commonsdk.collection.collectors.Collector
import configuration.ConfigurationRepository

/**
 * Starts and stops continuous collectors once each, and tells whether the configuration switches a
 * collector on.
 */
class CollectorService(private val configurationRepository: ConfigurationRepository) {

    fun start(collector: BaseCollector) {
        if (!collector.isStarted) {
            collector.start()
        }
    }

    fun stop(collector: BaseCollector) {
        if (collector.isStarted) {
            collector.stop()
        }
    }

    fun isActive(collector: Collector): Boolean =
        collector.configKey == CollectorConfigKey.none || configurationRepository.getBoolean(collector.configKey.name)
}
