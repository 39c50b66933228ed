/*
 * Supplies an SLF4J logger named after the owner's runtime class on each call.
 */
package sdk.core

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class TestOtpSenderLoggerProvider(
    private val owner: TestOtpSender
) : () -> Logger {
    override operator fun invoke(): Logger = LoggerFactory.getLogger(owner::class.java)
}
