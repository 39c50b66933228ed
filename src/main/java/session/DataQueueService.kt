/*
 * Buffers collected items in a thread-safe first-in, first-out queue. drain removes and returns
 * everything queued at that moment, and items added later wait for the next drain.
 */
package session

import com.meltatec.android.commonsdk.backend.DataModel
import com.meltatec.client.android.sdk.backend.DataItem
import java.util.concurrent.LinkedBlockingQueue

/**
 * The collected data waiting to be sent, in the order it was collected.
 */
class DataQueueService {
    private val queue = LinkedBlockingQueue<DataItem>()

    fun add(collectorId: CollectorId, model: DataModel) {
        queue.add(DataItem(collectorId, model))
    }

    fun drain(): List<DataItem> {
        val items = ArrayList<DataItem>()
        queue.drainTo(items)
        return items
    }

    fun size(): Int = queue.size
}
