/*
 * Enumerates two interaction kinds, SHOWN and DISMISS, with no extra data.
 */
package app.display;

public enum InteractionType {
	SHOWN,
	DISMISS
}
