/*
 * Enumerates six gravity values: NONE, the four sides, and centre.
 */
package app.display;

public enum Gravity {
	NONE,
	RIGHT,
	LEFT,
	CENTER,
	TOP,
	BOTTOM
}
