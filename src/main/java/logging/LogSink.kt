/*
 * The four callbacks the logger may send a sink: messages, clearing by level, performance entries
 * and a size limit.
 */
package logging

import perfcounter.PerfCounterEntry

/**
 * A sink of the SDK's log: the console, the buffer sent to the server, or the host's log client.
 */
interface LogSink {
    fun onLogMessage(level: LogLevel, message: String, stackTrace: String, url: String?)

    fun clearLogEntriesByLevel(logLevel: LogLevel)

    fun onPerfCounterEntry(perfCounterEntry: PerfCounterEntry)

    fun setMaxSize(maxSize: Int)
}
