/*
 * Posture timing values, with clock defaulting to creation time in milliseconds.
 */
package sdk.core

data class DevicePostureMetadata(
    val playTimer: Float,
    val detectionDelta: Int,
    val clock: Long = System.currentTimeMillis()
)
