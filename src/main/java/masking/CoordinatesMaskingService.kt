/*
 * Both methods round each coordinate down to a multiple of the grid step, which is read from the
 * configuration again on every call.
 */
package masking

import configuration.ConfigurationRepository
import geometry.Coordinates
import touch.PixelCoordinates

/**
 * Coarsens screen coordinates to the grid that the configuration gives ("coordinatesMaskingGrid").
 */
class CoordinatesMaskingService(private val configurationRepository: ConfigurationRepository) {
    private val grid: Int
        get() = configurationRepository.getInt("coordinatesMaskingGrid").coerceAtLeast(1)

    fun maskCoordinates(coordinates: Coordinates): Coordinates {
        val step = grid.toFloat()
        // With a step of 10, x = 37.5 gives 30.0 and x = -3 gives -10.0.
        return Coordinates(Math.floor((coordinates.x / step).toDouble()).toFloat() * step,
            Math.floor((coordinates.y / step).toDouble()).toFloat() * step)
    }

    fun maskPixelCoordinates(coordinates: PixelCoordinates): PixelCoordinates {
        val step = grid
        // floorDiv rounds toward negative infinity, so with a step of 10, 37 gives 30 and -3 gives
        // -10 rather than 0.
        return PixelCoordinates(Math.floorDiv(coordinates.x, step) * step, Math.floorDiv(coordinates.y, step) * step)
    }
}
