/*
 * Enumerates display events; SHOWN is the only constant declared.
 */
package app.display;

public enum DisplayEvent {
	SHOWN
}
