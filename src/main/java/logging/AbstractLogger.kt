/*
 * Supplies no-op level clearing, perf counter and max-size hooks, so subclasses override only the
 * LogSink callbacks they need.
 */
package logging

import perfcounter.PerfCounterEntry

abstract class AbstractLogger: LogSink {
    override fun clearLogEntriesByLevel(
        logLevel: LogLevel,
    ) {
    }

    override fun onPerfCounterEntry(
        perfCounterEntry: PerfCounterEntry
    ) {
    }

    override fun setMaxSize(maxSize: Int) {
    }
}
