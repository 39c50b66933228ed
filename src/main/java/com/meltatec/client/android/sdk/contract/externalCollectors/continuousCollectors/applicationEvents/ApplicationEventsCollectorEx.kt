/*
 * Base for application-event collectors: a subclass supplies onStart and passes each location to
 * onCollectedData. That method stamps the location with the cached context ID, the current event
 * ID and the wall-clock time, then queues it. start and stop only toggle isStarted, and start
 * refuses a second call while the collector is running.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.continuousCollectors.applicationEvents

import com.meltatec.client.android.sdk.collection.collectors.application.ApplicationEventModel
import com.meltatec.client.android.sdk.contract.externalCollectors.ContinuousCollectorEx
import com.meltatec.client.android.sdk.core.exceptions.InvalidOperationException

import logging.Logger

import session.CollectorConfigKey
import session.CollectorId

abstract class ApplicationEventsCollectorEx : ContinuousCollectorEx<ApplicationEventModelEx>() {

    override fun onCollectedData(collectionItem: ApplicationEventModelEx) {
        val eventId = currentEventId

        // The timestamp is taken here, when the item is handed over, not when the subclass
        // observed the event.
        val applEventModel =
            ApplicationEventModel(
                contextIDCache.get(),
                eventId,
                System.currentTimeMillis(),
                collectionItem.applicationLocation
            )

        addToQueue(applEventModel)
    }

    override val collectorID: CollectorId get() = CollectorId.ApplicationEvents

    override val friendlyName: String get() = "applicationEvents"

    override val configKey: CollectorConfigKey get() = CollectorConfigKey.isApplicationEvents

    override fun start() {
        if (isStarted) {
            Logger.getInstance()
                .warn("Application events collector is already started. Aborting the start operation.")
            throw InvalidOperationException("Application events collector is already started. Aborting the start operation.")
        }

        onStart()
        // The flag is set only after onStart returns, so if onStart throws, the collector stays
        // stopped and start can be tried again.
        isStarted = true
    }

    override fun stop() {
       isStarted = false
    }
}
