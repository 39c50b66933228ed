/*
 * Supplies SDK services by forwarding most ServiceProvider calls to a delegate built by
 * ServiceProviders.create(), while holding its own HashService and ReactNativeWorkaroundService.
 * Each of those two is created on its first request, and the same instance is returned afterwards
 * for the life of this injector.
 */
package com.meltatec.client.android.sdk.di

import com.meltatec.client.android.sdk.collection.collectors.elements.ReactNativeWorkaroundService
import com.meltatec.client.android.sdk.core.hash.HashService

import session.DataQueueService

import configuration.ConfigurationRepository

import masking.CoordinatesMaskingService
import masking.TextMaskingService

import focus.FocusManager

import utils.CollectorUtils

import contextid.ContextIDCache

import injection.ServiceProvider
import injection.ServiceProviders

class SdkInjector : ServiceProvider {

    /**
     * Built once per injector, so every forwarded provide call reaches the same delegate. Whether
     * that delegate returns shared or fresh instances is up to the delegate.
     */
    private val delegate = ServiceProviders.create()

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still produce a single
     * HashService.
     */
    private val hashService by lazy { HashService() }

    private val reactNativeWorkaroundService by lazy { ReactNativeWorkaroundService() }

    override fun provideConfigurationRepository(): ConfigurationRepository {
        return delegate.provideConfigurationRepository()
    }

    override fun provideContextIDCache(): ContextIDCache {
        return delegate.provideContextIDCache()
    }

    override fun provideCoordinatesMaskingService(): CoordinatesMaskingService {
        return delegate.provideCoordinatesMaskingService()
    }

    override fun provideDataQueueService(): DataQueueService {
        return delegate.provideDataQueueService()
    }

    override fun provideFocusManager(): FocusManager {
        return delegate.provideFocusManager()
    }

    /**
     * Not an override, so callers reach this only through SdkInjector, not
     * through ServiceProvider.
     */
    fun provideHashService(): HashService {
        return hashService
    }

    /**
     * Marked internal, so only code in the same module can call it, unlike the public
     * provideHashService.
     */
    internal fun provideReactNativeWorkaroundService(): ReactNativeWorkaroundService {
        return reactNativeWorkaroundService
    }

    override fun provideTextMaskingService(): TextMaskingService {
        return delegate.provideTextMaskingService()
    }

    override fun provideUtils(): CollectorUtils {
        return delegate.provideUtils()
    }
}
