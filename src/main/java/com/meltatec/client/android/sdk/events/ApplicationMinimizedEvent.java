/*
 * Field-free BackendEvent whose class alone marks the application as minimized.
 */
package com.meltatec.client.android.sdk.events;

import backend.BackendEvent;

public final class ApplicationMinimizedEvent implements BackendEvent {
}
