package backend

/**
 * Marker of the events that the SDK posts on its event bus.
 */
interface BackendEvent
