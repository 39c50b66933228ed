package com.meltatec.client.android.sdk.contract.externalCollectors.continuousCollectors.longPressEvent

import com.meltatec.client.android.sdk.collection.collectors.gestures.LongPressEventModel
import com.meltatec.client.android.sdk.contract.externalCollectors.ContinuousCollectorEx
import com.meltatec.client.android.sdk.core.exceptions.InvalidOperationException
import logging.Logger3
import session.CollectorConfigKey
import session.CollectorId

/*
    Collector for externally supplied long press events:
    * Corresponds to LongPressEventModel.
 */
abstract class LongPressCollectorEx : ContinuousCollectorEx<LongPressEventModelEx>() {

    override val friendlyName: String get() = "longPressEvents"
    override val collectorID: CollectorId get() = CollectorId.LongPressEvents
    override val configKey: CollectorConfigKey get() = CollectorConfigKey.isLongPressEvents

    override fun onCollectedData(collectionItem: LongPressEventModelEx) {
        // The event id is taken before the context id
        val eventId = currentEventId
        addToQueue(LongPressEventModel(contextIDCache.get(), eventId, System.currentTimeMillis(), collectionItem.x, collectionItem.y))
    }

    override fun start() {
        // Starting twice without a stop throws instead of repeating onStart, leaving the started
        // state unchanged.
        if (this.isStarted) {
            Logger3.getInstance().error("Long Press events collector is already started. Aborting the start operation.")
            throw InvalidOperationException("Long Press events collector is already started. Aborting the start operation.")
        }
        onStart()
        // The flag is set after onStart, so a throwing onStart leaves the collector stopped and
        // start may be called again.
        this.isStarted = true
    }

    override fun stop() {
        // Safe to repeat: stopping an already stopped collector does nothing more.
        this.isStarted = false
    }
}
