/*
 * Supplies an SLF4J logger named after the owner's runtime class, fetched on each call.
 */
package sdk.core

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class MetaDataUpdaterLoggerProvider(
    private val owner: MetaDataUpdater
) : () -> Logger {
    override operator fun invoke(): Logger = LoggerFactory.getLogger(owner::class.java)
}
