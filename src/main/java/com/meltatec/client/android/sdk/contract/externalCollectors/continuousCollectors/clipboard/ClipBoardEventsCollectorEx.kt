/*
 * Base for clipboard collectors: each reported clipboard event is masked against the element that
 * currently has focus. It is then wrapped with the context ID, event ID and time, and queued. The
 * focus manager and masking service are fetched from the SDK injector on every event. start and
 * stop toggle isStarted as in the other continuous collectors.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.continuousCollectors.clipboard

import com.meltatec.client.android.sdk.collection.collectors.clipboard.ClipboardEventModel
import com.meltatec.client.android.sdk.contract.externalCollectors.ContinuousCollectorEx
import com.meltatec.client.android.sdk.core.exceptions.InvalidOperationException

import logging.Logger

import com.meltatec.client.android.sdk.di.SdkInjectorKt

import session.CollectorConfigKey
import session.CollectorId

abstract class ClipBoardEventsCollectorEx : ContinuousCollectorEx<ClipboardEventModelEx>() {

    override fun onCollectedData(collectionItem: ClipboardEventModelEx) {

        // Any Throwable from the injector lookup, the focus lookup or masking drops the event:
        // nothing is queued, and the collector keeps running.
        try {
            val focusManager = SdkInjectorKt.getSdkInjector().provideFocusManager()
            val textMaskingService = SdkInjectorKt.getSdkInjector().provideTextMaskingService()

            // A null text is masked as an empty string, so events without text are still recorded
            // with their type and the focused element ID.
            val eventId = currentEventId

            // The clipboard text is masked according to the currently focused element
            val model = ClipboardEventModel(
                contextIDCache.get(),
                eventId,
                System.currentTimeMillis(),
                collectionItem.eventType,
                focusManager.getFocus().getElementId(),
                textMaskingService.mask(focusManager.getFocus().getElement(), collectionItem.text ?: "")
            )

            // This line runs only after masking succeeds, so this method never queues unmasked
            // clipboard text.
            addToQueue(model)
        } catch (ex: Throwable) {
            Logger.getInstance().error("Clipboard masking failed, disregarding the clipboard event", ex)
        }
    }

    override val collectorID: CollectorId get() = CollectorId.Clipboard

    override val friendlyName: String get() = "clipboardEvents"

    override val configKey: CollectorConfigKey get() = CollectorConfigKey.isClipboardEvents

    override fun start() {
        if (isStarted) {
            Logger.getInstance()
                .warn("Clipboard events collector is already started. Aborting the start operation.")
            throw InvalidOperationException("Clipboard events collector is already started. Aborting the start operation.")
        }

        onStart()
        isStarted = true
    }

    override fun stop() {
       isStarted = false
    }
}
