/*
 * On the main thread, hands the Fragment from each FragmentChangedEvent to
 * ElementsService.processFragment.
 */
package com.meltatec.client.android.sdk.events

import com.meltatec.client.android.sdk.collection.collectors.elements.ElementsService
import org.greenrobot.eventbus.Subscribe
import logging.Logger
import org.greenrobot.eventbus.ThreadMode

class FragmentChangedEventHandler(private val elementsService: ElementsService) : IEventHandler<FragmentChangedEvent> {

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun handle(event: FragmentChangedEvent) {

        Logger.getInstance().debug("Fragment has changed")

        // Catches Throwable rather than only Exception, so errors raised while processing the
        // fragment are logged and never propagate out of the event handler.
        try {
            elementsService.processFragment(event.fragment)
        } catch (throwable: Throwable) {
            Logger.getInstance().error("An error occurred while proccessing fragment elements.", throwable)
        }
    }

}
