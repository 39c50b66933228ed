/*
 * Subclasses implement start and stop and record their state through setStarted. The flag is
 * volatile, so a change made on one thread is seen by isStarted on another. Each event is passed
 * to addToQueue, which hands it to the SDK's data queue tagged with getCollectorID.
 */
package com.meltatec.android.commonsdk.collection.collectors;

import com.meltatec.android.commonsdk.backend.DataModel;
import com.meltatec.client.android.sdk.di.SdkInjectorKt;

/**
 * A continuous collector: started and stopped by the collector service, it queues each event as it
 * happens.
 */
public abstract class BaseCollector extends Collector {
    private volatile boolean started;

    public abstract void start();

    public abstract void stop();

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public void addToQueue(DataModel model) {
        SdkInjectorKt.getSdkInjector().provideDataQueueService().add(getCollectorID(), model);
    }
}
