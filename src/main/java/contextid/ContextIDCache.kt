/*
 * A thread-safe counter that starts at 0: next returns 1, 2, 3 and so on, and get reads the value
 * without advancing it.
 */
package contextid

import java.util.concurrent.atomic.AtomicInteger

/**
 * The id of the current context (screen or named context); each change of context takes the next.
 */
class ContextIDCache {
    private val contextId = AtomicInteger()

    fun get(): Int = contextId.get()

    fun next(): Int = contextId.incrementAndGet()
}
