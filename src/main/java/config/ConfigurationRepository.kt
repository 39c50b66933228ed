package config

/**
 * Reads the SDK's configuration; configuration.ConfigurationRepository holds it.
 */
interface ConfigurationRepository {
    fun getInt(key: String): Int
    fun getLong(key: String): Long
    fun getBoolean(key: String): Boolean
    fun getDouble(key: String): Double
}
