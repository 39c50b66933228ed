package sdk.core

/**
 * A known geo.
 */
data class GeoEntry(val geo: String)
