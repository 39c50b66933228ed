/*
 * Holds a single state value that changes only through update, which also announces it on the bus.
 * pause and resume first forward to the collection orchestrator and then to the data transmitter,
 * and only afterwards record PAUSED or STARTED.
 */
package com.meltatec.client.android.sdk.core.lifecycle

import com.meltatec.client.android.sdk.backend.communication.DataTransmitter
import com.meltatec.client.android.sdk.collection.CollectionOrchestrator
import com.meltatec.client.android.sdk.events.StateChangedEvent
import eventbus.EventBusService

/**
 * The state of a running SDK; pausing stops the collection and the periodic sending, resuming starts
 * them again.
 */
class StateService internal constructor(
    private val orchestrator: CollectionOrchestrator,
    private val transmitter: DataTransmitter,
    private val eventBusService: EventBusService
) {
    /**
     * Volatile, so a state written on one thread is seen by readers on other threads.
     */
    @Volatile
    var state: State = State.STOPPED
        private set

    /**
     * Records the state first and then posts, so subscribers that read state see the new value.
     * The old state is not checked, so a repeated value is posted again.
     */
    internal fun update(newState: State) {
        state = newState
        eventBusService.post(StateChangedEvent(newState))
    }

    fun pause() {
        orchestrator.pause()
        transmitter.pause()
        // If either component throws, this line is never reached and the state stays unchanged.
        update(State.PAUSED)
    }

    fun resume() {
        orchestrator.resume()
        transmitter.resume()
        update(State.STARTED)
    }
}
