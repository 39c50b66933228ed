/*
 * Turns each raw touch sample from a concrete subclass into a TouchEventModel and queues it
 * through addToQueue. The point is converted to whole pixels and masked by the injected
 * coordinates masking service. The touch size is rounded with collectorUtils.round, using the
 * "touchSizePrecision" integer read from the configuration repository. All other touch fields pass
 * through untouched, together with the context id, the event id and the processing time. start and
 * stop only manage isStarted around onStart.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.continuousCollectors.touchEvents

import com.meltatec.client.android.sdk.contract.externalCollectors.ContinuousCollectorEx
import com.meltatec.client.android.sdk.core.exceptions.InvalidOperationException
import touch.PixelCoordinates
import touch.TouchEventModel
import logging.Logger
import masking.CoordinatesMaskingService
import session.CollectorConfigKey
import session.CollectorId
import com.meltatec.client.android.sdk.di.SdkInjectorKt

/**
 * Collects all the raw touch events on the device.
 *
 * An extended version that using return value from external.
 */
abstract class TouchEventsCollectorEx : ContinuousCollectorEx<TouchEventModelEx>(){

    override val collectorID get() = CollectorId.TouchEvents

    override val configKey get() = CollectorConfigKey.isTouchEvents

    override fun onCollectedData(collectionItem: TouchEventModelEx) {
        // The utils, the configuration repository and the masking service are all resolved from
        // the injector on every event.
        val collectorUtils = SdkInjectorKt.getSdkInjector().provideUtils()
        val configurationRepository = SdkInjectorKt.getSdkInjector().provideConfigurationRepository()
        val maskingService: CoordinatesMaskingService = SdkInjectorKt.getSdkInjector().provideCoordinatesMaskingService()

        val eventID = currentEventId
        // toInt truncates toward zero before masking, so x = 12.9 becomes 12 and -0.5 becomes 0.
        val maskedPoint = maskingService.maskPixelCoordinates(PixelCoordinates(collectionItem.x.toInt(), collectionItem.y.toInt()))
        val xPos: Int = maskedPoint.x
        val yPos: Int = maskedPoint.y

        // The precision is read per event, so a configuration change takes effect from the next
        // touch.
        val rounding: Int = configurationRepository.getInt("touchSizePrecision")
        val touchSize = collectorUtils.round(collectionItem.size, rounding)

        // Only the point and the size are changed on the way in; recognitionState, hash,
        // pointerID, the major and minor sizes, pressure, sourceType and orientation are copied as
        // given.
        addToQueue(
            TouchEventModel(
                contextIDCache.get(),
                eventID,
                System.currentTimeMillis(),
                collectionItem.recognitionState,
                collectionItem.hash,
                xPos,
                yPos,
                collectionItem.pointerID,
                collectionItem.touchSizeMajor,
                collectionItem.touchSizeMinor,
                collectionItem.touchPressure,
                collectionItem.sourceType,
                touchSize,
                collectionItem.touchAreaOrientation
            )
        )
    }

    /**
     * A repeated start logs an error and throws; the flag flips only after onStart completes.
     */
    override fun start() {
        if (this.isStarted) {
            Logger.getInstance().error(
                "Touch events collector is already started. Aborting the start operation."
            )
            throw InvalidOperationException("Touch events collector is already started. Aborting the start operation.")
        }
        onStart()
        this.isStarted = true
    }

    override fun stop() {
        this.isStarted = false
    }

    override val friendlyName get() = "touchEvents"
}
