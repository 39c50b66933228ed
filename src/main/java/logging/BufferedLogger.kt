/*
 * Stores log messages as LogEntry objects and perf counter entries side by side in one LogBuffer,
 * which getEntries exports as a JSON array. Each message is stored with its stack trace appended,
 * and setMaxSize passes straight through to the buffer.
 */
package logging

import logbuffer.LogBuffer
import org.json.JSONArray
import perfcounter.PerfCounterEntry

internal class BufferedLogger: AbstractLogger() {
    private val buffer = LogBuffer<Any>()

    fun getEntries(): JSONArray = buffer.toJsonArray()

    override fun clearLogEntriesByLevel(
        logLevel: LogLevel,
    ) {
        val innerBuffer  = buffer.items()
        for (logEntryEl in innerBuffer) {
            if (logEntryEl is LogEntry) {
                // Drops entries ranked below logLevel, e.g. with INFO(20) a DEBUG(10) entry is
                // removed and a WARNING(30) one kept; perf counter entries are never removed here.
                if (!logLevel.isAtLeast(logEntryEl.level)) {
                    buffer.remove(logEntryEl)
                }
            }
        }
    }

    override fun onLogMessage(
        level: LogLevel,
        message: String,
        stackTrace: String,
        url: String?
    ) {
        buffer.add(LogEntry(level, "$message $stackTrace", url))
    }

    override fun onPerfCounterEntry(
        perfCounterEntry: PerfCounterEntry
    ) {
        buffer.add(perfCounterEntry)
    }

    override fun setMaxSize(maxSize: Int) {
        buffer.setMaxSize(maxSize)
    }
}
