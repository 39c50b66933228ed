/*
 * Keeps a duplicate-free, thread-safe list of collectors. getAll hands out a snapshot copy, so
 * callers can iterate while others add or remove.
 */
package session

import com.meltatec.android.commonsdk.collection.collectors.Collector
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The collectors of the running SDK.
 */
class CollectorRepository {
    private val collectors = CopyOnWriteArrayList<Collector>()

    fun add(collector: Collector) {
        collectors.addIfAbsent(collector)
    }

    fun getAll(): Iterable<Collector> = collectors.toList()

    fun remove(collector: Collector) {
        collectors.remove(collector)
    }
}
