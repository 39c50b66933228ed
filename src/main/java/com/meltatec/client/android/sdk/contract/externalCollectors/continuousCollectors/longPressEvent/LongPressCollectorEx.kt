/*
 * Converts externally supplied long press points into LongPressEventModel records queued through
 * ContinuousCollectorEx. For each item the coordinates masking service is fetched from the SDK
 * injector and the point is masked. The masked x and y are then stored with the current event id,
 * the cached context id and the receipt time. A repeat start is logged and rejected with
 * InvalidOperationException, and stop only clears isStarted.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.continuousCollectors.longPressEvent

import com.meltatec.client.android.sdk.collection.collectors.gestures.LongPressEventModel
import com.meltatec.client.android.sdk.contract.externalCollectors.ContinuousCollectorEx
import com.meltatec.client.android.sdk.core.exceptions.InvalidOperationException
import logging.Logger
import masking.CoordinatesMaskingService
import session.CollectorConfigKey
import session.CollectorId
import com.meltatec.client.android.sdk.di.SdkInjectorKt
import geometry.Coordinates

/*
    Collector for externally supplied long press events:
    * Corresponds to LongPressEventModel.
 */
abstract class LongPressCollectorEx : ContinuousCollectorEx<LongPressEventModelEx>() {

    override val friendlyName: String get() = "longPressEvents"
    override val collectorID: CollectorId get() = CollectorId.LongPressEvents
    override val configKey: CollectorConfigKey get() = CollectorConfigKey.isLongPressEvents

    override fun onCollectedData(collectionItem: LongPressEventModelEx) {
        // The service is looked up from the injector on every item, not held in a field.
        val maskingService: CoordinatesMaskingService = SdkInjectorKt.getSdkInjector().provideCoordinatesMaskingService()
        // The event id is taken before the context id
        val eventId = currentEventId
        // The point is masked before queuing, as for taps, pinches and touches.
        val maskedPoint = maskingService.maskCoordinates(Coordinates(collectionItem.x, collectionItem.y))
        // Only the masked coordinates reach the queued model; the caller's raw x and y are not
        // stored.
        addToQueue(LongPressEventModel(contextIDCache.get(), eventId, System.currentTimeMillis(), maskedPoint.x, maskedPoint.y))
    }

    override fun start() {
        if (this.isStarted) {
            Logger.getInstance().error("Long Press events collector is already started. Aborting the start operation.")
            throw InvalidOperationException("Long Press events collector is already started. Aborting the start operation.")
        }
        // The flag is set only after onStart returns, so a failing onStart leaves the collector
        // startable.
        onStart()
        this.isStarted = true
    }

    override fun stop() {
        this.isStarted = false
    }
}
