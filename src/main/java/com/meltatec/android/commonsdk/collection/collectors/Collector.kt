/*
 * Holds what every collector shares. Subclasses supply the id, config key and name, and may
 * override configure and collect. currentEventId increments one AtomicLong in the companion
 * object, so ids are unique across collectors and threads and start at 1. Every read takes a new
 * id: reading it twice for one event gives two ids, such as 1 and 2. contextIDCache is fetched
 * from the SDK injector on each access rather than stored.
 */
package com.meltatec.android.commonsdk.collection.collectors

import com.meltatec.android.commonsdk.backend.DataModel
import com.meltatec.client.android.sdk.di.SdkInjectorKt
import configuration.ConfigurationRepository
import contextid.ContextIDCache
import session.CollectorConfigKey
import session.CollectorId
import java.util.concurrent.atomic.AtomicLong

/**
 * Root of every collector: its id, the configuration key that switches it on, and a name for logs.
 */
abstract class Collector {
    abstract val collectorID: CollectorId
    abstract val configKey: CollectorConfigKey
    abstract val friendlyName: String

    /** True for the collectors that the host application supplies. */
    open val isExternalCollector: Boolean = false

    /** Called with the server configuration once it is loaded, while the collector is active. */
    open fun configure(configurationRepository: ConfigurationRepository) {
    }

    /** The items of an on-demand collection; continuous collectors queue theirs as they come. */
    open fun collect(): Collection<DataModel>? = null

    /** A new id for each event, shared by all collectors. */
    val currentEventId: Long
        get() = eventIds.incrementAndGet()

    val contextIDCache: ContextIDCache
        get() = SdkInjectorKt.getSdkInjector().provideContextIDCache()

    companion object {
        private val eventIds = AtomicLong()
    }
}
