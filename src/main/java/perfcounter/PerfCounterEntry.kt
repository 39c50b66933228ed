/*
 * Is itself a JSONObject holding name and duration, so it serializes as it is.
 */
package perfcounter

import org.json.JSONObject

/**
 * A measured duration, kept in the log buffer beside the log entries.
 */
class PerfCounterEntry(val name: String, val durationMillis: Long) : JSONObject() {
    init {
        put("name", name)
        put("duration", durationMillis)
    }
}
