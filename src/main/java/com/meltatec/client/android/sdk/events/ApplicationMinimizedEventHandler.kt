/*
 * Pauses the library on the main thread when an ApplicationMinimizedEvent is delivered, but only
 * if the StateService reports STARTED.
 */
package com.meltatec.client.android.sdk.events

import com.meltatec.client.android.sdk.core.lifecycle.State
import com.meltatec.client.android.sdk.core.lifecycle.StateService
import org.greenrobot.eventbus.Subscribe
import logging.Logger
import org.greenrobot.eventbus.ThreadMode

class ApplicationMinimizedEventHandler(private val stateService: StateService) : IEventHandler<ApplicationMinimizedEvent> {

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun handle(event: ApplicationMinimizedEvent) {
        Logger.getInstance().info("Application minimized.")

        val state = stateService.state
        val logger = Logger.getInstance()
        // PAUSED or any other state that is not STARTED returns early, so pause is only attempted
        // from STARTED.
        if (state != State.STARTED) {
            logger.debug("Will not pause the library since its not started. State is ${stateService.state}")
            return
        }

        logger.info("Pausing library.")
        // An exception from pause is logged and not rethrown, so it never propagates out of the
        // event handler.
        try {
            stateService.pause()
        } catch (ex: Exception) {
            Logger.getInstance().error("Failed pausing the SDK.", ex)
        }
    }

}
