/*
 * Field-free BackendEvent whose class alone marks the application as maximizing.
 */
package com.meltatec.client.android.sdk.events;

import backend.BackendEvent;

public final class ApplicationMaximizingEvent implements BackendEvent {
}
