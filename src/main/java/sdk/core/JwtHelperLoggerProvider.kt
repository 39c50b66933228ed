/*
 * A stateless singleton used as a logger supplier; each call repeats the LoggerFactory lookup.
 */
package sdk.core

import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal object JwtHelperLoggerProvider : () -> Logger {
    /**
     * The logger is named after JwtHelper, not after this object.
     */
    override fun invoke(): Logger {
        return LoggerFactory.getLogger(JwtHelper::class.java)
    }
}
