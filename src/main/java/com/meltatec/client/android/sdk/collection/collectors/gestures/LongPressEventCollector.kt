/*
 * Turns long-press gestures into queued events while the collector is running. start registers
 * this object with the emitter and marks it started; stop unregisters it and clears the flag.
 * Between them, each onLongPress call builds a model from the current event id, the time, the
 * cached context id and the event's raw screen coordinates, then queues it.
 */
package com.meltatec.client.android.sdk.collection.collectors.gestures

import android.view.MotionEvent
import com.meltatec.android.commonsdk.collection.collectors.BaseCollector
import com.meltatec.client.android.sdk.core.exceptions.InvalidOperationException
import logging.Logger
import session.CollectorConfigKey
import session.CollectorId
import utils.CollectorUtils

class LongPressEventCollector(
    private val utils: CollectorUtils,
    private val longPressEventEmitter: ILongPressEventEmitter
) : BaseCollector(), ILongPressEventListener {
    override val collectorID: CollectorId get() =
        CollectorId.LongPressEvents
    override val configKey: CollectorConfigKey get() = CollectorConfigKey.isLongPressEvents
    override val friendlyName: String get() = "longPressEvents"

    /**
     * Any failure while building or queueing the model is logged and swallowed rather than thrown
     * back into the emitter's callback.
     */
    override fun onLongPress(event: MotionEvent) {
        try {
            this.addToQueue(LongPressEventModel(
                eventId = this.currentEventId,
                time = this.utils.currentTime(),
                contextId = this.contextIDCache.get(),
                x = event.rawX,
                y = event.rawY
            ))
        } catch (e: Throwable) {
            Logger.getInstance().error("error collecting long press event", e)
        }
    }

    /**
     * A second start without a stop logs a warning and throws, so the listener is not registered
     * twice.
     */
    override fun start() {
        if (this.isStarted) {
            Logger.getInstance().warn("Long Press events collector is already started. Aborting the start operation.")
            throw InvalidOperationException("Long Press events collector is already started. Aborting the start operation.")
        }
        this.longPressEventEmitter.setEventListener(this)
        this.setStarted(true)
    }

    /**
     * There is no started check here, so stopping an idle collector still asks the emitter to
     * remove the listener.
     */
    override fun stop() {
        this.longPressEventEmitter.removeEventListener(this)
        this.setStarted(false)
    }
}
