/*
 * Event that carries a lifecycle State value as a BackendEvent.
 */
package com.meltatec.client.android.sdk.events

import com.meltatec.client.android.sdk.core.lifecycle.State
import backend.BackendEvent

class StateChangedEvent(
        val state: State
): BackendEvent
