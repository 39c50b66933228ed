/*
 * Walks the repository's collectors whose ids the control board lists as pending, once per start,
 * on the handler's thread (the main thread by default). Each on-demand collector the collector
 * service deems active is collected and its items queued under its id. Every visited collector is
 * then marked completed, so skipped, inactive and failing ones leave the pending set too. stop
 * cancels a queued run and makes a running one return before the next collector, leaving the rest
 * pending.
 */
package com.meltatec.client.android.sdk.collection

import android.os.Handler
import android.os.Looper
import com.meltatec.android.commonsdk.collection.collectors.BaseCollector
import logging.Logger
import session.CollectorRepository
import session.CollectorService
import session.DataQueueService

/**
 * Runs the on-demand collectors whose collection is pending in this session and queues what they
 * collect; continuous collectors queue their own data.
 */
internal class DataHarvester(
    private val collectorRepository: CollectorRepository,
    private val collectionControlBoard: CollectionControlBoard,
    private val collectorService: CollectorService,
    private val dataQueueService: DataQueueService,
    private val handler: Handler = Handler(Looper.getMainLooper())
) {
    @Volatile
    private var running = false

    private val harvest = Runnable { harvest() }

    fun start() {
        running = true
        handler.post(harvest)
    }

    fun stop() {
        running = false
        handler.removeCallbacks(harvest)
    }

    private fun harvest() {
        val pending = collectionControlBoard.pending
        collectorRepository.getAll().filter { it.collectorID in pending }.forEach { collector ->
            if (!running) {
                return
            }
            if (collector !is BaseCollector && collectorService.isActive(collector)) {
                try {
                    // A null result queues nothing; each returned item becomes its own queue
                    // entry.
                    collector.collect()?.forEach { dataQueueService.add(collector.collectorID, it) }
                } catch (ex: Throwable) {
                    Logger.getInstance().error("Collecting ${collector.friendlyName} failed", ex)
                }
            }
            collectionControlBoard.markCompleted(collector.collectorID)
        }
    }
}
