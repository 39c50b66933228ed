/*
 * Adapts an externally supplied accessibility monitor to the SDK's collector pipeline: each
 * AccessibilityEventModelEx a subclass reports is stamped with the cached context id, current
 * event id and receipt time, converted to AccessibilityEventModel and queued. start rejects a
 * second start, runs onStart, then sets isStarted; stop only clears the flag.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.continuousCollectors.accessibilityEvents

import com.meltatec.client.android.sdk.collection.collectors.accessibility.AccessibilityEventModel
import com.meltatec.client.android.sdk.contract.externalCollectors.ContinuousCollectorEx
import com.meltatec.client.android.sdk.core.exceptions.InvalidOperationException
import session.CollectorConfigKey
import session.CollectorId
import logging.Logger

abstract class AccessibilityEventsCollectorEx : ContinuousCollectorEx<AccessibilityEventModelEx>() {
    override val friendlyName: String
        get() = "accessibilityEvents"
    override val collectorID: CollectorId
        get() = CollectorId.AccessibilityEvents
    override val configKey: CollectorConfigKey
        get() = CollectorConfigKey.isAccessibilityEvents

    override fun onCollectedData(collectionItem: AccessibilityEventModelEx) {
        // The time recorded is when this method runs, not when the state changed.
        val accessibility = AccessibilityEventModel(contextIDCache.get(), currentEventId,
                System.currentTimeMillis(), collectionItem.isAccesibility,
                collectionItem.isTouchExploration)
        addToQueue(accessibility)
    }


    override fun start() {
        if (isStarted) {
            Logger.getInstance().error("Accessibility events collector is already started. Aborting the start operation.")
            throw InvalidOperationException("Accessibility events collector is already started. Aborting the start operation.")
        }
        onStart()
        // Set after onStart, so a throwing onStart leaves the collector unstarted.
        isStarted = true
    }

    override fun stop() {
        isStarted = false
    }
}
