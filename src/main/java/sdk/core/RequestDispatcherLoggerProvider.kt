/*
 * Being a Function0, it can serve as a lazy initializer; every invoke calls LoggerFactory anew.
 */
package sdk.core

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Names the logger after the owner's runtime class.
 */
class RequestDispatcherLoggerProvider(val owner: sdk.core.RequestDispatcher) : Function0<Logger> {
    override fun invoke(): Logger {
        return LoggerFactory.getLogger(owner.javaClass)
    }
}
