package sdk.core

import com.teltatec.pingidsdkv2.startup.TrustWorker
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Supplies the logger for the given TrustWorker
 */
internal class WorkerLoggerProvider(
    private val worker: TrustWorker
) : Function0<Logger> {

    override fun invoke(): Logger {
        // This uses the worker's runtime class, so subclasses log under their own name.
        return LoggerFactory.getLogger(worker::class.java)
    }
}
