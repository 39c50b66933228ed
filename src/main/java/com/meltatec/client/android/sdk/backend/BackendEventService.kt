/*
 * Listeners are kept in a CopyOnWriteArrayList. Adding or removing one during a publish is
 * therefore allowed, and the publish continues over the snapshot it started with. addIfAbsent
 * keeps a listener from being registered twice. Each publish reaches, in registration order, only
 * the listeners that implement the matching interface.
 */
package com.meltatec.client.android.sdk.backend

import com.meltatec.android.commonsdk.backend.BackendEventListener
import com.meltatec.client.android.sdk.contract.events.wupInfoEvent.WupInfoEvent
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells the backend listeners of new sessions and of each request to the server.
 */
class BackendEventService {
    private val listeners = CopyOnWriteArrayList<BackendEventListener>()

    fun addListener(listener: BackendEventListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: BackendEventListener) {
        listeners.remove(listener)
    }

    fun publishNewSessionStarted(sessionId: String) {
        listeners.filterIsInstance<INewSessionStartedEventListener>().forEach { it.onNewSessionStarted(sessionId) }
    }

    fun publishWupInfo(wupInfoEvent: WupInfoEvent) {
        listeners.filterIsInstance<IWupInfoEventBackendListener>().forEach { it.onWupInfoSent(wupInfoEvent) }
    }
}
