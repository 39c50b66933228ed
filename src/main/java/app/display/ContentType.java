/*
 * Enumerates two kinds of content, HTML and native, with no extra data.
 */
package app.display;

public enum ContentType {
	HTML,
	NATIVE
}
