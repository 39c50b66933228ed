/*
 * A bounded deque whose offer drops the oldest item when full, so the new item is queued instead
 * of being refused.
 */
package com.meltatec.client.android.sdk.backend.communication;

import java.util.concurrent.LinkedBlockingDeque;

import logging.Logger;

public class TransmissionQueue<TItem> extends LinkedBlockingDeque<TItem> {

    public TransmissionQueue(int capacity) {
        super(capacity);
    }

    @Override
    public final int size() {
        return getSize();
    }

    @Override
    public boolean offer(TItem tItem) {

        // Without this eviction, the inherited offer would return false. With it, capacity 3
        // holding A,B,C plus D leaves B,C,D.
        if (remainingCapacity() <= 0) {
            Logger.getInstance().warn("Buffer overflow, discarding oldest message");
            removeFirst();
        }

        return callSuperOffer(tItem);
    }

    public int getSize() {
        return super.size();
    }

    public final boolean callSuperOffer(TItem tItem) {
        return super.offer(tItem);
    }
}
