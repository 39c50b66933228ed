/*
 * Listens on an event bus for context-changed events and queues one record per event, holding the
 * cached context ID, the class and context names, and a timestamp. start registers the collector
 * with the bus and sets the started flag; stop unregisters it and clears the flag. Events are
 * handled on the main thread. Any failure while building or queueing a record is logged, not
 * thrown.
 */
package com.meltatec.client.android.sdk.collection.collectors.context

import com.meltatec.android.commonsdk.collection.collectors.BaseCollector
import com.meltatec.client.android.sdk.core.exceptions.InvalidOperationException
import com.meltatec.client.android.sdk.events.ContextChangedEvent

import eventbus.EventBusService

import org.greenrobot.eventbus.Subscribe

import logging.Logger

import org.greenrobot.eventbus.ThreadMode

import session.CollectorConfigKey
import session.CollectorId

import utils.CollectorUtils

class ContextChangeCollector(private val utils: CollectorUtils, private val eventBusService: EventBusService) : BaseCollector() {
    private fun reportContextChange(className: String?, contextName: String?) {
        try {
            // Catching Throwable keeps a failure on one event from propagating back into the event
            // bus delivery.
            addToQueue(ContextChangeModel(
                contextIDCache.get(),
                className,
                contextName,
                utils.getTimestamp()
            ))
        } catch (ex: Throwable) {
            Logger.getInstance().error("error collecting context change feature", ex)
        }
    }
    override val collectorID: CollectorId
        get() = CollectorId.ContextChange

    override val configKey: CollectorConfigKey
        get() = CollectorConfigKey.isContextChange

    override val friendlyName: String
        get() = "contextChange"

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handle(event: ContextChangedEvent) {
        reportContextChange(event.className, event.contextName)
    }

    override fun start() {
        // A second start without a stop in between throws instead of registering the collector on
        // the bus again.
        if (isStarted()) {
            Logger.getInstance().warn("Context Change events collector is already started. Aborting the start operation.")
            throw InvalidOperationException("Context Change events collector is already started. Aborting the start operation.")
        }

        eventBusService.register(this)
        setStarted(true)
    }

    override fun stop() {
        eventBusService.unregister(this)
        setStarted(false)
    }
}
