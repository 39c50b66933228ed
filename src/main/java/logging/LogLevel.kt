/*
 * Ranks log levels by numeric value, from TRACE(5) up to OFF(80), and turns stored values back
 * into levels.
 */
package logging

enum class LogLevel(
    val value: Int
){

    TRACE(5),
    DEBUG(10),
    INFO(20),
    WARNING(30),
    ERROR(40),
    CRITICAL(50),
    OFF(80);

    fun isAtLeast(other: LogLevel): Boolean {
        // True when this level is at or below other, e.g. INFO.isAtLeast(WARNING) is true and
        // WARNING.isAtLeast(INFO) is false.
        return this.value <= other.value
    }

    companion object{
        /**
         * Each level has its own value; unmatched values give ERROR.
         */
        fun fromValue(from: Int): LogLevel {
            var valItem = ERROR
            for (item in LogLevel.values()) {
                if(item.value == from){
                    valItem = item
                    break
                }
            }
            return valItem
        }
    }
}
