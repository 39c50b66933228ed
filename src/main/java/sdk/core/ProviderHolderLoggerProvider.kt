/*
 * Supplies an SLF4J logger named after the owner's runtime class on each call.
 */
package sdk.core

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class ProviderHolderLoggerProvider(
    private val owner: ProviderHolder
) : () -> Logger {
    override operator fun invoke(): Logger = LoggerFactory.getLogger(owner::class.java)
}
