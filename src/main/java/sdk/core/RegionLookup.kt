package sdk.core

/**
 * Predicate matching a geo entry against the given geo code.
 */
class RegionLookup(val geo: String) : (GeoEntry) -> Boolean {

    override fun invoke(it: GeoEntry): Boolean {
        // This is an exact, case-sensitive match with no normalisation of the geo code.
        return it.geo == geo
    }
}
