/*
 * Builds a JSON object for one message, numbered from a counter shared by all entries, so numbers
 * start at 1 and never repeat within the process.
 */
package logging

import java.util.concurrent.atomic.AtomicLong
import org.json.JSONObject

internal class LogEntry(val level: LogLevel, private val message: String?, url: String?): JSONObject() {
    companion object{
        private val sequenceNumber = AtomicLong()
    }

    init {
        this.put("sn", sequenceNumber.incrementAndGet())
        this.put("msg", message)
        this.put("url", url)
        this.put("level", level.value)
    }
}
