/*
 * Enumerates the two layout axes, horizontal and vertical, with no extra data.
 */
package app.display;

public enum LayoutAxis {
	HORIZONTAL,
	VERTICAL
};
