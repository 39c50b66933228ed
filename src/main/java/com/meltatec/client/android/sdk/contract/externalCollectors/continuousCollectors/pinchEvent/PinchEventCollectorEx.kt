/*
 * Turns each raw pinch sample from a concrete subclass into a PinchEventModel and hands it to
 * addToQueue. The sample's point is passed through the injected coordinates masking service, and
 * its scale is kept unchanged. Each model is stamped with the cached context id, the current event
 * id and the time at which it is processed. start and stop only toggle isStarted around onStart,
 * so a second start without a stop in between is rejected.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.continuousCollectors.pinchEvent

import com.meltatec.client.android.sdk.collection.collectors.gestures.PinchEventModel
import com.meltatec.client.android.sdk.contract.externalCollectors.ContinuousCollectorEx
import com.meltatec.client.android.sdk.core.exceptions.InvalidOperationException
import logging.Logger
import masking.CoordinatesMaskingService
import session.CollectorConfigKey
import session.CollectorId
import com.meltatec.client.android.sdk.di.SdkInjectorKt
import geometry.Coordinates

/**
 * Collects all the initiated pinch gestures on the device.
 */
abstract class PinchEventCollectorEx : ContinuousCollectorEx<PinchEventModelEx>() {

    override val collectorID get() = CollectorId.PinchEvents

    override val configKey get() = CollectorConfigKey.isPinchEvents

    override fun onCollectedData(collectionItem: PinchEventModelEx) {
        // The masking service is looked up through the injector again for every sample rather than
        // held in a field.
        val maskingService: CoordinatesMaskingService = SdkInjectorKt.getSdkInjector().provideCoordinatesMaskingService()
        val eventID = currentEventId
        val maskedPoint = maskingService.maskCoordinates(Coordinates(collectionItem.x, collectionItem.y))
        val xPos: Float = maskedPoint.x
        val yPos: Float = maskedPoint.y
        // The timestamp is the moment the sample is processed here, since PinchEventModelEx
        // carries no time of its own.
        addToQueue(
            PinchEventModel(
                contextIDCache.get(),
                eventID,
                System.currentTimeMillis(),
                xPos,
                yPos,
                collectionItem.scale
            )
        )
    }

    /**
     * isStarted is set only after onStart returns, so if onStart throws, the collector stays
     * stopped and start can be called again.
     */
    override fun start() {
        if (this.isStarted) {
            Logger.getInstance().error(
                "Pinch events collector is already started. Aborting the start operation."
            )
            throw InvalidOperationException("Pinch events collector is already started. Aborting the start operation.")
        }
        onStart()
        this.isStarted = true
    }

    /**
     * Only the flag is cleared, and nothing set up by onStart is undone here; a later start calls
     * onStart again.
     */
    override fun stop() {
        this.isStarted = false
    }

    override val friendlyName get() = "pinchEvents"
}
