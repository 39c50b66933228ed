/*
 * Base for call-state collectors, built the same way as the application-events collector. Each
 * reported CallInfoModelEx is wrapped in a CallInfoModel with the context ID, event ID and current
 * time, then queued.
 */
package com.meltatec.client.android.sdk.contract.externalCollectors.continuousCollectors.callInfo

import com.meltatec.client.android.sdk.collection.collectors.callInfo.CallInfoModel
import com.meltatec.client.android.sdk.contract.externalCollectors.ContinuousCollectorEx
import com.meltatec.client.android.sdk.core.exceptions.InvalidOperationException

import logging.Logger

import session.CollectorConfigKey
import session.CollectorId

abstract class CallInfoCollectorEx : ContinuousCollectorEx<CallInfoModelEx>() {
    override fun onCollectedData(collectionItem: CallInfoModelEx) {
        val eventId = currentEventId

        // Only the call state comes from the reported item; the context ID, event ID and timestamp
        // are read from the collector when this method runs.
        val callInfoModel =
            CallInfoModel(contextIDCache.get(), eventId, System.currentTimeMillis(), collectionItem.state)

        addToQueue(callInfoModel)
    }

    override val collectorID: CollectorId get() = CollectorId.CallInfo

    override val friendlyName: String get() = "call_info"

    override val configKey: CollectorConfigKey get() = CollectorConfigKey.isCallInfo

    override fun start() {
        // A second start without a stop in between logs a warning and throws
        // InvalidOperationException, and onStart is not called again.
        if (isStarted) {
            Logger.getInstance()
                .warn("Call Info collector is already started. Aborting the start operation.")
            throw InvalidOperationException("Call Info collector is already started. Aborting the start operation.")
        }

        onStart()
        isStarted = true
    }

    override fun stop() {
        isStarted = false
    }
}
