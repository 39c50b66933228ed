/*
 * Wraps a private greenrobot EventBus built separately from the default bus, so the SDK's events
 * never mix with an app's own bus.
 */
package eventbus

import org.greenrobot.eventbus.EventBus

/**
 * The SDK's own event bus: collectors and handlers register, the SDK posts its events.
 */
class EventBusService {
    /**
     * Turns off the log line and the NoSubscriberEvent that are otherwise produced when a post
     * finds no subscriber.
     */
    private val eventBus: EventBus = EventBus.builder()
        .logNoSubscriberMessages(false)
        .sendNoSubscriberEvent(false)
        .build()

    fun register(subscriber: Any) {
        // Guarded because greenrobot throws when a subscriber is registered twice.
        if (!eventBus.isRegistered(subscriber)) {
            eventBus.register(subscriber)
        }
    }

    fun unregister(subscriber: Any) {
        eventBus.unregister(subscriber)
    }

    fun post(event: Any) {
        eventBus.post(event)
    }
}
