/*
 * Enumerates the two swipe sides, left and right, with no extra data.
 */
package app.display;

public enum SwipeSide {
	LEFT,
	RIGHT
}
