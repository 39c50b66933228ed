/*
 * Enumerates two trigger kinds: an event or a user attribute.
 */
package app.display;

public enum TriggerType {
	EVENT,
	USER_ATTRIBUTE
}
