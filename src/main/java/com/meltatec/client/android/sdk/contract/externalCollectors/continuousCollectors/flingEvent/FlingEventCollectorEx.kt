/*
 * Turns externally supplied fling data into FlingEventModel records queued through the
 * ContinuousCollectorEx base, adding the current event id, the cached context id and the receipt
 * time to the start point and velocity. start rejects a repeat call by logging and throwing;
 * otherwise it runs onStart and then sets isStarted, while stop only clears the flag.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.continuousCollectors.flingEvent

import com.meltatec.client.android.sdk.collection.collectors.gestures.FlingEventModel
import com.meltatec.client.android.sdk.contract.externalCollectors.ContinuousCollectorEx
import com.meltatec.client.android.sdk.core.exceptions.InvalidOperationException
import logging.Logger
import session.CollectorConfigKey
import session.CollectorId

/*
    Collector for externally supplied fling events:
    * Corresponds to FlingEventModel.
 */
abstract class FlingEventCollectorEx : ContinuousCollectorEx<FlingEventModelEx>() {

    override val friendlyName: String get() = "flingEvents"
    override val collectorID: CollectorId get() = CollectorId.FlingEvents
    override val configKey: CollectorConfigKey get() = CollectorConfigKey.isFlingEvents

    override fun onCollectedData(collectionItem: FlingEventModelEx) {
        // The event id is taken before the context id
        val eventId = currentEventId
        // The timestamp is the time the item reaches the collector, not one supplied by the
        // caller.
        addToQueue(FlingEventModel(contextIDCache.get(), eventId, System.currentTimeMillis(), collectionItem.startX, collectionItem.startY, collectionItem.velocityX, collectionItem.velocityY))
    }

    override fun start() {
        if (this.isStarted) {
            Logger.getInstance().error("Fling events collector is already started. Aborting the start operation.")
            throw InvalidOperationException("Fling events collector is already started. Aborting the start operation.")
        }

        // onStart runs before the flag is set, so if it throws, isStarted stays false and start
        // can be called again.
        onStart()
        this.isStarted = true
    }

    override fun stop() {
        this.isStarted = false
    }
}
