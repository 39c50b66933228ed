/*
 * Contract for watching network connectivity: a listener is set or cleared, detection runs between
 * start and stop, and availability can be polled.
 */
package com.meltatec.client.android.sdk.core.device.network;

import org.jetbrains.annotations.NotNull;

public interface INetworkDetector {
    void setListener(@NotNull INetworkStatusListener listener);

    void clearListener();

    void start();

    void stop();

    boolean isNetworkAvailable();
}
