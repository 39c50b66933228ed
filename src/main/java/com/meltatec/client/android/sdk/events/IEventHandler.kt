/*
 * A generic single-method handler, where T is the event class it receives.
 */
package com.meltatec.client.android.sdk.events

/**
 * Handles one kind of SDK event; EventsSubscriber registers it on the event bus.
 */
interface IEventHandler<T> {
    fun handle(event: T)
}
