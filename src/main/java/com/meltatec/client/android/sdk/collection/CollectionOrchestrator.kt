/*
 * Drives the collector lifecycle by walking every collector in CollectorRepository and starting,
 * stopping, configuring or removing it depending on whether CollectorService reports it active.
 * Only BaseCollector instances are started or stopped through CollectorService. In stop, resume
 * and startNewSessionCollection, DataHarvester is handled after the collectors. New sessions
 * register active collectors as pending on CollectionControlBoard, and applyConfigurations
 * unregisters those it removes.
 */
package com.meltatec.client.android.sdk.collection

import com.meltatec.android.commonsdk.collection.collectors.BaseCollector
import com.meltatec.android.commonsdk.collection.collectors.Collector
import session.SessionMode
import session.CollectorRepository
import session.CollectorService
import configuration.ConfigurationRepository

internal class CollectionOrchestrator(
    private val collectorService: CollectorService,
    private val collectorRepository: CollectorRepository,
    private val collectionControlBoard: CollectionControlBoard,
    private val dataHarvester: DataHarvester,
    private val configurationRepository: ConfigurationRepository
) {

    fun stop() {
        collectorRepository.getAll().forEach { collector ->
            if (collector is BaseCollector) {
                collectorService.stop(collector)
            }
        }
        dataHarvester.stop()
    }

    /**
     * Restarts only collectors still reported active, so ones deactivated meanwhile stay stopped.
     */
    fun resume() {
        collectorRepository.getAll().forEach { collector ->
            if (collector is BaseCollector && collectorService.isActive(collector)) {
                collectorService.start(collector)
            }
        }
        dataHarvester.start()
    }

    /**
     * Identical to stop: every BaseCollector and the harvester are stopped.
     */
    fun pause() {
        stop()
    }

    fun startNewSessionCollection() {
        collectorRepository.getAll().forEach { collector ->
            if (collectorService.isActive(collector)) {
                if (collector is BaseCollector) {
                    collectorService.start(collector)
                }
                // Marked pending even when not a BaseCollector, so collectors this method does not
                // start are still tracked.
                collectionControlBoard.markPending(collector.collectorID)
            }
        }
        dataHarvester.start()
    }

    /**
     * Starts only active Continuous-mode BaseCollectors; it neither marks them pending nor starts
     * the harvester.
     */
    fun startImmediateCollection() {
        collectorRepository.getAll().forEach { collector ->
            if (collector is BaseCollector && collectorService.isActive(collector) && collector.collectorID.sessionMode() == SessionMode.Continuous) {
                collectorService.start(collector)
            }
        }
    }

    // Configures active collectors; inactive ones are stopped, unregistered and removed
    fun applyConfigurations() {
        val collectorsToRemove = mutableListOf<Collector>()
        collectorRepository.getAll().forEach { collector ->
            if (collectorService.isActive(collector)) {
                collector.configure(configurationRepository)
            } else {
                if (collector is BaseCollector) {
                    collectorService.stop(collector)
                }
                collectorsToRemove.add(collector)
            }
        }
        // Removal runs after the loop, so the repository is not modified while the getAll()
        // results are iterated.
        collectorsToRemove.forEach { collector ->
            collectionControlBoard.unregister(collector.collectorID)
            collectorRepository.remove(collector)
        }
    }
}
