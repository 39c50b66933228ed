/*
 * Supplies an SLF4J logger named after the owning handler's runtime class, looked up on every
 * call.
 */
package sdk.core

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class MobileConfirmationHandlerLoggerProvider(
    private val owner: MobileConfirmationHandler
) : () -> Logger {
    override operator fun invoke(): Logger = LoggerFactory.getLogger(owner::class.java)
}
