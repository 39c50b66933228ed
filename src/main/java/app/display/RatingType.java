/*
 * Enumerates two rating kinds, the plain rating and a custom rating.
 */
package app.display;

public enum RatingType {
	RATING,
	CUSTOM_RATING
}
