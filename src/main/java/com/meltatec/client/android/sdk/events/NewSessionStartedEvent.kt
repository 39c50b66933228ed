/*
 * Event that carries a session ID string as a BackendEvent.
 */
package com.meltatec.client.android.sdk.events

import backend.BackendEvent

class NewSessionStartedEvent(
    val sessionID: String
) : BackendEvent
