/*
 * Forwards each posted BackendNewSessionStartedEvent's session ID to BackendEventService once this
 * handler is registered on an EventBus.
 */
package com.meltatec.client.android.sdk.backend.events

import com.meltatec.client.android.sdk.backend.BackendEventService
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class BackendNewSessionStartedEventHandler(
    private val backendEventService: BackendEventService
) {
    /**
     * POSTING runs the publish on the poster's thread, synchronously.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun handle(backendNewSessionStartedEvent: BackendNewSessionStartedEvent) {
        backendEventService.publishNewSessionStarted(
            backendNewSessionStartedEvent.sessionID
        )
    }
}
