/*
 * One shared logger is built lazily on the first getInstance or getLogger call, and both return
 * it. Each message that passes the level check in log goes to the sinks in list order: the console
 * sink, then the buffered sink, then any added with addSink. The sinks sit in a copy-on-write
 * list, so a sink can be added while another thread is logging.
 */
package logging

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The SDK's logger: hands each message at or above its level to every sink (the console and the
 * buffer that is sent to the server, plus any sink the host adds).
 */
class Logger private constructor() {
    private val sinks = CopyOnWriteArrayList<LogSink>()

    @Volatile
    var level: LogLevel = LogLevel.INFO

    internal val bufferedLogger = BufferedLogger()

    init {
        sinks.add(ConsoleLogger())
        sinks.add(bufferedLogger)
    }

    fun addSink(sink: LogSink) {
        // Compares by equality, so adding the same sink twice keeps one entry.
        sinks.addIfAbsent(sink)
    }

    fun debug(message: String) = log(LogLevel.DEBUG, message, null)

    fun info(message: String) = log(LogLevel.INFO, message, null)

    fun warn(message: String) = log(LogLevel.WARNING, message, null)

    fun error(message: String) = log(LogLevel.ERROR, message, null)

    fun error(message: String, throwable: Throwable?) = log(LogLevel.ERROR, message, throwable)

    private fun log(messageLevel: LogLevel, message: String, throwable: Throwable?) {
        // OFF drops every message, whatever the message's own level.
        if (level == LogLevel.OFF || !level.isAtLeast(messageLevel)) {
            return
        }
        // Without a throwable, sinks get an empty stack trace instead of null. The url argument is
        // null for every message sent from here.
        val stackTrace = if (throwable == null) "" else Log.getStackTraceString(throwable)
        sinks.forEach { it.onLogMessage(messageLevel, message, stackTrace, null) }
    }

    companion object {
        private val sharedLogger by lazy { Logger() }

        @JvmStatic
        fun getInstance(): Logger = sharedLogger

        @JvmStatic
        fun getLogger(): Logger = sharedLogger
    }
}
