/*
 * Holds a point as two floats, compared and copied by value.
 */
package geometry

data class Coordinates(val x: Float, val y: Float)
