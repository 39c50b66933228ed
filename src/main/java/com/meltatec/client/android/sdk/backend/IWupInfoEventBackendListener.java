package com.meltatec.client.android.sdk.backend;

import com.meltatec.android.commonsdk.backend.BackendEventListener;
import com.meltatec.client.android.sdk.contract.events.wupInfoEvent.WupInfoEvent;

import org.jetbrains.annotations.NotNull;

/**
 * This event listener is activated when a wupInfo message is sent.
 */
public interface IWupInfoEventBackendListener extends BackendEventListener {
    /**
     * The event that is being sent when the sdk sends a wupInfo message to the server
     *
     * @param wupInfo the wupInfo event that was sent.
     */
    void onWupInfoSent(@NotNull WupInfoEvent wupInfo);


}
