/*
 * Callback that receives each NetworkStatusChanged event from a network detector.
 */
package com.meltatec.client.android.sdk.core.device.network;

import org.jetbrains.annotations.NotNull;

public interface INetworkStatusListener {
    void handleNetworkChange(@NotNull NetworkStatusChanged networkStatusChanged);
}
