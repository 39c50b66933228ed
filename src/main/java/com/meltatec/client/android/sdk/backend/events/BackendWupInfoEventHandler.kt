/*
 * Relays each WupInfoEvent posted on the EventBus unchanged to BackendEventService for publishing.
 */
package com.meltatec.client.android.sdk.backend.events

import com.meltatec.client.android.sdk.backend.BackendEventService
import com.meltatec.client.android.sdk.contract.events.wupInfoEvent.WupInfoEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class BackendWupInfoEventHandler(
    private val backendEventService: BackendEventService
) {
    /**
     * POSTING delivers on the posting thread, so the publish finishes before post returns.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun handle(wupInfoEvent: WupInfoEvent) {
        backendEventService.publishWupInfo(wupInfoEvent)
    }
}
