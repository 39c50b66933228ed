package com.meltatec.client.android.sdk.contract.events.wupInfoEvent

import backend.BackendEvent
import com.meltatec.client.android.sdk.backend.communication.messaging.Message
import java.util.Date

/**
 * One request to the server: when it went, when the answer came, and the error if it failed.
 */
class WupInfoEvent(
    val timeBeforeRequest: Date,
    val timeAfterResponse: Date,
    val wupMessage: Message,
    val error: Throwable?
) : BackendEvent
