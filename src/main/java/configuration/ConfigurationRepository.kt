/*
 * Keeps configuration values by key in a concurrent map. The map is seeded with DEFAULTS and with
 * every collector key set to true, and the server's JSON then overwrites it key by key. Values
 * keep the type they arrived with. The typed getters convert on read and fall back to 0 or false
 * for a missing or unreadable key. reset returns to the seeded state and discards every value the
 * server sent.
 */
package configuration

import org.json.JSONObject
import session.CollectorConfigKey
import java.util.concurrent.ConcurrentHashMap

/**
 * The SDK's configuration: the defaults below, overridden by the configuration that the server
 * sends. Each collector is on unless the server switches its key off.
 */
class ConfigurationRepository {
    /**
     * A concurrent map, so the getters can read on any thread while update writes.
     */
    private val values = ConcurrentHashMap<String, Any>()

    init {
        reset()
    }

    /** Back to the defaults, as at the start of a new SDK run. */
    fun reset() {
        values.clear()
        values.putAll(DEFAULTS)
        // Every collector key except none starts as enabled. If the server sends one of these keys
        // as false, that collector stays off until the next reset.
        CollectorConfigKey.values().filter { it != CollectorConfigKey.none }.forEach { values[it.name] = true }
    }

    /** Takes every key of the server's configuration, keeping the defaults of the others. */
    fun update(configuration: JSONObject) {
        // Keys absent from the JSON keep their current value. A JSON null is stored as
        // JSONObject.NULL, which the getters read as 0 or false.
        configuration.keys().forEach { key -> values[key] = configuration.get(key) }
    }

    fun getInt(key: String): Int = number(key).toInt()

    fun getLong(key: String): Long = number(key).toLong()

    fun getDouble(key: String): Double = number(key).toDouble()

    /**
     * For example, "true" and "TRUE" give true and "yes" gives false. The number 0.5 also gives
     * false, because toInt truncates it to 0.
     */
    fun getBoolean(key: String): Boolean = when (val value = values[key]) {
        is Boolean -> value
        is String -> value.toBoolean()
        is Number -> value.toInt() != 0
        else -> false
    }

    /**
     * For example, "2.5" gives 2.5, so getInt returns 2 and getDouble returns 2.5. "abc" gives 0
     * and true gives 1.
     */
    private fun number(key: String): Number = when (val value = values[key]) {
        is Number -> value
        is String -> value.toDoubleOrNull() ?: 0
        is Boolean -> if (value) 1 else 0
        else -> 0
    }

    companion object {
        /**
         * Defaults are stored as Long, Int or Double, and any of them can be read through any
         * numeric getter.
         */
        private val DEFAULTS: Map<String, Any> = mapOf(
            "wupDispatchRate" to 5000L,
            "transmissionQueueCapacity" to 100,
            "logLevel" to 20,
            "accelerometerEventsSamplePeriod" to 100L,
            "accelerometerEventsSensorRegistrationDelay" to 0,
            "accelerometerEventsThreshold" to 0.5,
            "gyroEventsSamplePeriod" to 100L,
            "gyroEventsSensorRegistrationDelay" to 0,
            "gyroEventsThreshold" to 0.5,
            "orientationEventsSamplePeriod" to 100L,
            "orientationEventsSensorRegistrationDelay" to 0,
            "proximityEventsSamplePeriod" to 100L,
            "proximityEventsSensorRegistrationDelay" to 0,
            "sensorsDecimalPrecisionPoints" to 4,
            "isMotionAroundTouch" to false,
            "touchSizePrecision" to 3,
            "coordinatesMaskingGrid" to 1,
            "ssidTruncationLength" to 8,
            "bluetoothNameTruncationLength" to 8,
            "displaysNameTruncationLength" to 8
        )
    }
}
