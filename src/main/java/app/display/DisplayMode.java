/*
 * Enumerates two display modes, fullscreen and minimised, with no attached data.
 */
package app.display;

public enum DisplayMode {
	FULLSCREEN,
	MINIMISED
}
