package events

/**
 * The backend's events: the same marker as backend.BackendEvent.
 */
interface BackendEvent : backend.BackendEvent
