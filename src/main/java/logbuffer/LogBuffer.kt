/*
 * Keeps items in arrival order and trims them from the front. Every public method locks the
 * buffer, so adds, removals, limit changes and reads from different threads do not interleave.
 */
package logbuffer

import org.json.JSONArray

/**
 * The latest log items, at most maxSize of them: the oldest goes when a new one comes.
 */
class LogBuffer<T>(private var maxSize: Int = 500) {
    private val items = ArrayList<T>()

    @Synchronized
    fun add(item: T) {
        items.add(item)
        trim()
    }

    @Synchronized
    fun remove(item: T) {
        items.remove(item)
    }

    /** A copy, so the buffer may be changed while it is walked. */
    @Synchronized
    fun items(): List<T> = ArrayList(items)

    @Synchronized
    fun setMaxSize(maxSize: Int) {
        this.maxSize = maxSize
        trim()
    }

    @Synchronized
    fun toJsonArray(): JSONArray = JSONArray(items)

    /**
     * Runs only under the caller's lock. A limit of zero or below empties the list, and lowering a
     * 500-item buffer to a limit of 100 keeps the newest 100.
     */
    private fun trim() {
        while (items.size > maxSize) {
            items.removeAt(0)
        }
    }
}
