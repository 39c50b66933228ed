package sdk.core

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Holds the communication managers of the dynamic geos.
 */
object DynamicGeosHolder {
    val logger: Logger by lazy {
        LoggerFactory.getLogger(DynamicGeosHolder::class.java)
    }
    init {
        logger.info("flow=[ROOT] message=\"dynamic geos communication managers holder initialized\"")
    }
    /**
     * Must be assigned before find or remove is called, otherwise it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dynamicGeoCommunicators: HashSet<DynamicGeoCommunicator>
    /**
     * Matches geoCode exactly and returns null when none match. Because this is a HashSet, the
     * order is not defined when several managers share a geoCode.
     */
    fun findDynamicGeosManager(geoCode: String): HttpCommunicator? {
        return dynamicGeoCommunicators
            .firstOrNull { it.geoCode == geoCode }
    }

    /**
     * Removes all communication managers associated with the specified geoCode
     * from [dynamicGeoCommunicators] in a single iteration pass.
     */
    fun removeManagersForGeo(geoCode: String) {
        // Removes every manager with this geoCode and does nothing when none match.
        dynamicGeoCommunicators.removeIf {
            it.geoCode == geoCode
        }
    }
}
