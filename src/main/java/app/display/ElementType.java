/*
 * Enumerates eight element kinds, from buttons and text to ratings and video.
 */
package app.display;

public enum ElementType {
	BUTTON,
	TEXT,
	IMAGE,
	RATING,
	CLOSE_BUTTON,
	VIDEO,
	CUSTOM_RATING,
	FEEDBACK_TEXT
}
