/*
 * Event that carries a class name and a context name as a BackendEvent.
 */
package com.meltatec.client.android.sdk.events

import backend.BackendEvent

class ContextChangedEvent(
        val className: String,
        val contextName: String
): BackendEvent
