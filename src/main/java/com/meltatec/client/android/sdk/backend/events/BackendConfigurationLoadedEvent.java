package com.meltatec.client.android.sdk.backend.events;

import backend.BackendEvent;

/**
 * This event is raised when configuration details are loaded.
 */
public final class BackendConfigurationLoadedEvent implements BackendEvent {
}
