/*
 * Enumerates two view kinds, a widget and a container.
 */
package app.display;

public enum ViewType {
	WIDGET,
	CONTAINER
}
