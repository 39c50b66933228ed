/*
 * Wraps wall-clock time, the SDK level check and decimal rounding. All three time methods return
 * the same System.currentTimeMillis value.
 */
package utils

import android.os.Build
import android.os.SystemClock
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Time, platform and rounding helpers of the collectors.
 */
class CollectorUtils {
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    fun getTimestamp(): Long = currentTimeMillis()

    fun currentTime(): Long = currentTimeMillis()

    fun isSdkAtLeast(version: Int): Boolean = Build.VERSION.SDK_INT >= version

    /**
     * NaN and infinities pass through unchanged. A negative precision counts as 0. HALF_UP applies
     * to the exact binary value, so 2.675 at precision 2 gives 2.67.
     */
    fun roundToPrecision(value: Double, precision: Int): Double =
        if (value.isNaN() || value.isInfinite()) value
        else BigDecimal(value).setScale(precision.coerceAtLeast(0), RoundingMode.HALF_UP).toDouble()

    /**
     * The float is widened first, so rounding also acts on its exact binary value.
     */
    fun round(value: Float, precision: Int): Float = roundToPrecision(value.toDouble(), precision).toFloat()

    /** A sensor event's time (nanoseconds since boot) as milliseconds since the epoch. */
    fun normalizeTimestamp(sensorTimestampNanos: Long): Long =
        currentTimeMillis() + (sensorTimestampNanos - SystemClock.elapsedRealtimeNanos()) / 1_000_000L
}
