/*
 * Turns internal WupInfoEvent notifications into BCWupInfoEvent values and publishes them through
 * ClientEventService.
 */
package com.meltatec.client.android.sdk.contract.events.wupInfoEvent

import com.meltatec.client.android.sdk.events.IEventHandler
import com.meltatec.client.android.sdk.techicalServices.events.ClientEventService
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WupInfoEventHandler(private val clientEventService: ClientEventService) : IEventHandler<WupInfoEvent> {
    /**
     * EventBus calls this on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun handle(event: WupInfoEvent) {
        // Only the error's message text is kept, and a null error stays null.
        val wupInfoEvent  =BCWupInfoEvent(event.timeBeforeRequest,event.timeAfterResponse,WupInfoTypeMapper.map(event.wupMessage),event.error?.message)
        clientEventService.publishWupInfo(wupInfoEvent)
    }
}
