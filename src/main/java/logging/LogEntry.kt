package logging

import org.json.JSONObject

internal class LogEntry(val level: LogLevel, private val message: String?, url: String?): JSONObject() {
    companion object{
        /**
         * Shared by every entry; the increment comes first, so numbering starts at 1.
         */
        private var sequenceNumber: Long = 0
    }

    init {
        sequenceNumber++
        this.put("sn", sequenceNumber)
        this.put("msg", message)
        this.put("url", url)
        this.put("level", level.value)
    }
}
