/*
 * Enumerates portrait and landscape, each holding a private integer code, 1 or 2.
 */
package app.display;

public enum ScreenOrientation {
	PORTRAIT(1),
	LANDSCAPE(2);

	private final int code;

	ScreenOrientation(int code) {
		this.code = code;
	}
}
