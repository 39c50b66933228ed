/*
 * Turns the event bus's application maximized and minimizing events into foreground and background
 * records in the collection queue. start registers this collector with the event bus service so
 * that the two handle methods receive events on the main thread. stop unregisters it. Each event
 * becomes an ApplicationEventModel built from the cached context ID, the current event ID and the
 * time from CollectorUtils. It is then added to the queue inherited from BaseCollector.
 */
package com.meltatec.client.android.sdk.collection.collectors.application

import com.meltatec.android.commonsdk.collection.collectors.BaseCollector
import com.meltatec.client.android.sdk.core.exceptions.InvalidOperationException
import com.meltatec.client.android.sdk.events.ApplicationMaximizedEvent
import com.meltatec.client.android.sdk.events.ApplicationMinimizingEvent
import org.greenrobot.eventbus.Subscribe
import logging.Logger
import org.greenrobot.eventbus.ThreadMode
import utils.CollectorUtils
import session.CollectorConfigKey
import session.CollectorId
import eventbus.EventBusService

class ApplicationEventsCollector(
    private val eventBusService: EventBusService,
    private val utils: CollectorUtils
) : BaseCollector() {

    /**
     * A maximized event is recorded as FOREGROUND and a minimizing event as BACKGROUND.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handle(maximizedEvent: ApplicationMaximizedEvent) {
        this.onApplicationEvent(ApplicationLocation.FOREGROUND)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handle(minimizedEvent: ApplicationMinimizingEvent) {
        this.onApplicationEvent(ApplicationLocation.BACKGROUND)
    }

    override val collectorID: CollectorId get() = CollectorId.ApplicationEvents

    override val configKey: CollectorConfigKey get() = CollectorConfigKey.isApplicationEvents

    override val friendlyName: String get() = "applicationEvents"

    override fun start() {
        // A second start without a stop in between logs a warning and throws
        // InvalidOperationException, leaving the registration and isStarted unchanged.
        if (this.isStarted) {
            Logger.getInstance().warn(
                "Application events collector is already started. Aborting the start operation.")
            throw InvalidOperationException(
                "Application events collector is already started. Aborting the start operation.")
        }

        this.eventBusService.register(this)
        this.isStarted = true
    }

    /**
     * stop does not check isStarted; it always unregisters and clears the flag.
     */
    override fun stop() {
        this.eventBusService.unregister(this)
        this.isStarted = false
    }

    /**
     * Adds an event to the data collection queue telling whether the application is in the foreground or background.
     */
    private fun onApplicationEvent(applicationLocation: ApplicationLocation) {
        // Any Throwable from reading the time, the IDs or queueing is logged and swallowed, so it
        // does not propagate out of the bus handler.
        try {
            val timestamp = utils.currentTimeMillis()
            val eventId = currentEventId
            addToQueue(
                ApplicationEventModel(
                    contextIDCache.get(), eventId, timestamp, applicationLocation))
        } catch (ex: Throwable) {
            Logger.getInstance().error(
                "An error has occurred while collecting application events", ex)
        }
    }
}
