/*
 * Resumes the library on the main thread when an ApplicationMaximizingEvent is delivered, but only
 * if the StateService reports PAUSED.
 */
package com.meltatec.client.android.sdk.events

import com.meltatec.client.android.sdk.core.lifecycle.State
import com.meltatec.client.android.sdk.core.lifecycle.StateService
import org.greenrobot.eventbus.Subscribe
import logging.Logger
import org.greenrobot.eventbus.ThreadMode

class ApplicationMaximizingEventHandler(private val stateService: StateService) : IEventHandler<ApplicationMaximizingEvent> {

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun handle(event: ApplicationMaximizingEvent) {
        Logger.getInstance().info("Application is maximizing.")

        val state = stateService.state
        val logger = Logger.getInstance()
        // STARTED or any other state that is not PAUSED returns early, so resume is only attempted
        // from PAUSED.
        if (state != State.PAUSED) {
            logger.debug("Will not resume the library since its not paused. State is ${stateService.state}")
            return
        }

        logger.info("Resuming library.")
        // An exception from resume is logged and not rethrown, so it never propagates out of the
        // event handler.
        try {
            stateService.resume()
        } catch (ex: Exception) {
            Logger.getInstance().error("Failed resuming the SDK.", ex)
        }
    }

}
