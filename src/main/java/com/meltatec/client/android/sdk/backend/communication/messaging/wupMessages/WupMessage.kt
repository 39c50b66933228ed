package com.meltatec.client.android.sdk.backend.communication.messaging.wupMessages

import com.meltatec.client.android.sdk.backend.communication.messaging.Message
import org.json.JSONObject

/**
 * A message of the collection protocol ("wup") with the session's identifiers.
 */
open class WupMessage(content: JSONObject) : Message(content)
