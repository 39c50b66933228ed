/*
 * Turns each raw tap sample from a concrete subclass into a TapEventModel. Its x and y are
 * replaced by the output of the injected coordinates masking service. The model is then stamped
 * with the cached context id, the current event id and the processing time, and passed to
 * addToQueue. start refuses to run while isStarted is true and sets the flag only after onStart
 * succeeds, and stop merely clears it.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.continuousCollectors.tapEvent

import com.meltatec.client.android.sdk.collection.collectors.gestures.TapEventModel
import com.meltatec.client.android.sdk.contract.externalCollectors.ContinuousCollectorEx
import com.meltatec.client.android.sdk.core.exceptions.InvalidOperationException
import logging.Logger
import masking.CoordinatesMaskingService
import session.CollectorConfigKey
import session.CollectorId
import com.meltatec.client.android.sdk.di.SdkInjectorKt
import geometry.Coordinates

/**
 * Collects all the initiated tap gestures on the device.
 */
abstract class TapEventCollectorEx : ContinuousCollectorEx<TapEventModelEx>() {

    override val collectorID get() = CollectorId.TapEvents

    override val configKey get() = CollectorConfigKey.isTapEvents

    override fun onCollectedData(collectionItem: TapEventModelEx) {
        // The service is fetched from the injector on each sample, so the current injector binding
        // is always the one used.
        val maskingService: CoordinatesMaskingService = SdkInjectorKt.getSdkInjector().provideCoordinatesMaskingService()
        val eventID = currentEventId
        val maskedPoint = maskingService.maskCoordinates(Coordinates(collectionItem.x, collectionItem.y))
        val xPos: Float = maskedPoint.x
        val yPos: Float = maskedPoint.y
        // Unlike the pinch model, a tap carries only the masked point, with no scale or other
        // payload.
        addToQueue(
            TapEventModel(
                contextIDCache.get(),
                eventID,
                System.currentTimeMillis(),
                xPos,
                yPos
            )
        )
    }

    /**
     * Calling start twice without stop logs an error and throws InvalidOperationException, and
     * onStart does not run a second time.
     */
    override fun start() {
        if (this.isStarted) {
            Logger.getInstance().error(
                "Tap events collector is already started. Aborting the start operation."
            )
            throw InvalidOperationException("Tap events collector is already started. Aborting the start operation.")
        }
        onStart()
        this.isStarted = true
    }

    /**
     * Clearing the flag is all that stopping does here, which lets start pass its guard again.
     */
    override fun stop() {
        this.isStarted = false
    }

    override val friendlyName get() = "tapEvents"
}
