/*
 * Enumerates shape kinds; STAR is the only one declared.
 */
package app.display;

public enum ShapeType {
	STAR
}
