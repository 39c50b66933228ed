/*
 * Serves as the holder's lazy initializer, so the lookup runs once there and the logger is then
 * reused.
 */
package sdk.core

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import kotlin.jvm.functions.Function0

/**
 * Each call looks up a logger named after the owner's runtime class.
 */
class DeviceInfoLoggerProvider(private val owner: DeviceInfoLoggerHolder): Function0<Logger> {
    override fun invoke(): Logger {
        return LoggerFactory.getLogger(owner.javaClass)
    }

}
