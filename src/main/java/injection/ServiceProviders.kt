/*
 * Builds the default ServiceProvider as an anonymous object whose services are constructed once,
 * when create() runs. Every provide call then returns those same instances unchanged. All lookups
 * through one provider therefore share state, while each create() call yields a separate,
 * independent set.
 */
package injection

import configuration.ConfigurationRepository
import contextid.ContextIDCache
import focus.FocusManager
import masking.CoordinatesMaskingService
import masking.TextMaskingService
import session.DataQueueService
import utils.CollectorUtils

object ServiceProviders {
    /** A provider holding one instance of each service. */
    @JvmStatic
    fun create(): ServiceProvider = object : ServiceProvider {
        private val configurationRepository = ConfigurationRepository()
        private val contextIDCache = ContextIDCache()
        // Declared after configurationRepository because property initializers run in declaration
        // order, so the masking service gets the same repository this provider hands out rather
        // than a second one.
        private val coordinatesMaskingService = CoordinatesMaskingService(configurationRepository)
        private val dataQueueService = DataQueueService()
        private val focusManager = FocusManager()
        private val textMaskingService = TextMaskingService()
        private val utils = CollectorUtils()

        override fun provideConfigurationRepository() = configurationRepository
        override fun provideContextIDCache() = contextIDCache
        override fun provideCoordinatesMaskingService() = coordinatesMaskingService
        override fun provideDataQueueService() = dataQueueService
        override fun provideFocusManager() = focusManager
        override fun provideTextMaskingService() = textMaskingService
        override fun provideUtils() = utils
    }
}
