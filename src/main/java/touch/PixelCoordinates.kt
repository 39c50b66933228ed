/*
 * An immutable integer x, y pair with value equality from the data class.
 */
package touch

data class PixelCoordinates(val x: Int, val y: Int)
