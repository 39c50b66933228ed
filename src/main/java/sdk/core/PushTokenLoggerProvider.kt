/*
 * Serves as the lazy initializer of the holder's logger, so the default synchronized lazy runs it
 * once per holder.
 */
package sdk.core

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The logger is named after the runtime class of the owner, so each subclass logs under its own
 * name.
 */
internal class PushTokenLoggerProvider(private val owner: PushTokenLoggerHolder) : () -> Logger {
    override fun invoke(): Logger = LoggerFactory.getLogger(owner.javaClass)
}
