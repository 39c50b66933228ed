/*
 * Enumerates two session events: a timeout and the start of a new session.
 */
package app.display;

public enum SessionEvent {
	SESSION_TIMEOUT,
	NEW_SESSION_STARTED
}
