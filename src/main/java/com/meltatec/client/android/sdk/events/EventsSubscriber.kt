/*
 * Tracks the handlers it registers on the EventBusService, so they can be unregistered one at a
 * time or all together.
 */
package com.meltatec.client.android.sdk.events

import eventbus.EventBusService

class EventsSubscriber(private val eventBusService: EventBusService) {

    private val eventHandlers = ArrayList<IEventHandler<*>>()

    fun subscribe(eventHandler: IEventHandler<*>) {
        eventHandlers.add(eventHandler)
        eventBusService.register(eventHandler)
    }

    fun unsubscribe(eventHandler: IEventHandler<*>) {
        eventBusService.unregister(eventHandler)
        eventHandlers.remove(eventHandler)
    }

    fun unsubscribeAll(){
        // Only handlers added through subscribe are unregistered here, and the list is emptied
        // afterwards.
        eventHandlers.forEach{ eventBusService.unregister(it) }
        eventHandlers.clear()
    }

}
