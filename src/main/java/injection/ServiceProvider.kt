/*
 * Declares one lookup for each shared service a collector may need: configuration, context IDs,
 * coordinate and text masking, the data queue, focus tracking and utilities. Whether each call
 * returns the same object is up to the implementation. The provider from ServiceProviders.create
 * returns the same instance every time for each service.
 */
package injection

import configuration.ConfigurationRepository
import contextid.ContextIDCache
import focus.FocusManager
import masking.CoordinatesMaskingService
import masking.TextMaskingService
import session.DataQueueService
import utils.CollectorUtils

/**
 * The services that collectors look up.
 */
interface ServiceProvider {
    fun provideConfigurationRepository(): ConfigurationRepository
    fun provideContextIDCache(): ContextIDCache
    fun provideCoordinatesMaskingService(): CoordinatesMaskingService
    fun provideDataQueueService(): DataQueueService
    fun provideFocusManager(): FocusManager
    fun provideTextMaskingService(): TextMaskingService
    fun provideUtils(): CollectorUtils
}
