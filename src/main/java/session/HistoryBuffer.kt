/*
 * Keeps a bounded window of recent samples under the instance lock, so add and drain can be called
 * from different threads.
 */
package session

import java.util.ArrayDeque

/**
 * The latest samples of a sensor, at most capacity of them: the oldest goes when a new one comes.
 */
class HistoryBuffer(private val capacity: Int = 50) {
    private val items = ArrayDeque<Any>()

    @Synchronized
    fun add(item: Any) {
        // With capacity 50, adding a 51st sample evicts the oldest one.
        if (items.size >= capacity) {
            items.removeFirst()
        }
        items.addLast(item)
    }

    @Synchronized
    fun drain(): List<Any> {
        val drained = items.toList()
        items.clear()
        return drained
    }
}
