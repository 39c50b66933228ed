package com.meltatec.client.android.sdk.collection.collectors.callInfo;

import org.jetbrains.annotations.NotNull;

/**
 * A handler which is notified when the call state changes.
 */
public interface ICallInfoEventHandler {

    /**
     * Called with a non-null CallState that has already been mapped from the raw value.
     */
    void handleMessage(@NotNull CallState receivedCallState);

}
