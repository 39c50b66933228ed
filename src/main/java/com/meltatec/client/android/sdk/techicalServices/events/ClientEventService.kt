/*
 * Keeps the host's registered listeners and passes wup info events only to those that implement
 * IWupInfoEventListener.
 */
package com.meltatec.client.android.sdk.techicalServices.events

import com.meltatec.client.android.sdk.contract.events.IEventListener
import com.meltatec.client.android.sdk.contract.events.wupInfoEvent.BCWupInfoEvent
import com.meltatec.client.android.sdk.contract.events.wupInfoEvent.IWupInfoEventListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells the host's listeners of the SDK's events.
 */
class ClientEventService {
    /**
     * Copy-on-write, so a listener added while an event is being delivered does not disturb that
     * delivery.
     */
    private val listeners = CopyOnWriteArrayList<IEventListener>()

    fun addListener(listener: IEventListener) {
        // A listener that is already registered is not added twice, so it is never called twice
        // per event.
        listeners.addIfAbsent(listener)
    }

    fun publishWupInfo(wupInfoEvent: BCWupInfoEvent) {
        // Listeners of other kinds are skipped; with no matching listener, nothing is called.
        listeners.filterIsInstance<IWupInfoEventListener>().forEach { it.onWupInfoSent(wupInfoEvent) }
    }
}
