/*
 * Holds collector IDs still awaiting collection; markPending adds an ID and markCompleted or
 * unregister removes it.
 */
package com.meltatec.client.android.sdk.collection

import session.CollectorId

internal class CollectionControlBoard {

    /**
     * A set: repeated markPending keeps one entry, and removing an absent ID does nothing.
     */
    private val pendingCollection = HashSet<CollectorId>()

    fun markCompleted(collectorID: CollectorId) {
        pendingCollection.remove(collectorID)
    }

    fun markPending(collectorID: CollectorId) {
        pendingCollection.add(collectorID)
    }

    fun unregister(collectorID: CollectorId) {
        pendingCollection.remove(collectorID)
    }

    // Snapshot copy, so callers never see later changes
    val pending: Collection<CollectorId> get() = pendingCollection.toList()
}
