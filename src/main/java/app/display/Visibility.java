/*
 * Enumerates two visibility states; getFlags maps HIDDEN to 4 and VISIBLE to 0.
 */
package app.display;

public enum Visibility {
	VISIBLE,
	HIDDEN;

	public final int getFlags() {
		return this == Visibility.HIDDEN ? 4 : 0;
	}
}
