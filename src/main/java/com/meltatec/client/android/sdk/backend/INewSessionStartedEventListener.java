package com.meltatec.client.android.sdk.backend;

import com.meltatec.android.commonsdk.backend.BackendEventListener;

import org.jetbrains.annotations.NotNull;

/**
 * This event listener is activated when a new session is started.
 */
public interface INewSessionStartedEventListener extends BackendEventListener {
    /**
     * The event that is being sent when a new session id was created
     *
     * @param sessionId the newly generated session id.
     */
    void onNewSessionStarted(@NotNull String sessionId);

}
