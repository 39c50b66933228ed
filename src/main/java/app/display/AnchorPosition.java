/*
 * Enumerates five anchor positions: the centre and the four corners.
 */
package app.display;

public enum AnchorPosition {
	CENTER,
	TOP_LEFT,
	TOP_RIGHT,
	BOTTOM_LEFT,
	BOTTOM_RIGHT,
}
