/*
 * A stateless singleton usable as a lazy initializer; each call asks LoggerFactory again, so
 * caching is up to the caller.
 */
package sdk.core

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import kotlin.jvm.functions.Function0

/**
 * The logger is named after DynamicGeosHolder, not after this object.
 */
internal object DynamicGeosHolderLoggerProvider: Function0<Logger> {
    override fun invoke(): Logger {
        return LoggerFactory.getLogger(DynamicGeosHolder::class.java)
    }

}
