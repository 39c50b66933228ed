/*
 * Event carrying the ID of a newly started backend session.
 */
package com.meltatec.client.android.sdk.backend.events

import backend.BackendEvent

internal class BackendNewSessionStartedEvent(val sessionID: String) : BackendEvent
