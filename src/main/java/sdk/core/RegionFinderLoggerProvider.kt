/*
 * A function object that returns an SLF4J logger named after the owner's runtime class.
 */
package sdk.core

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class RegionFinderLoggerProvider(
    private val owner: RegionFinder
) : () -> Logger {
    override operator fun invoke(): Logger = LoggerFactory.getLogger(owner::class.java)
}
