package sdk.core

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Logger provider for internal service components.
 * Uses the runtime class of the owning [ServiceHolder] to scope logs.
 */
internal class ServiceLoggerProvider(private val owner: ServiceHolder) :
    Function0<Logger> {

    /**
     * Returns a SLF4J logger for the owning service class.
     */
    override fun invoke(): Logger {
        // Uses the runtime class, so each subclass of the owner logs under its own name.
        return LoggerFactory.getLogger(owner::class.java)
    }
}
