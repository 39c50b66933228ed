package com.meltatec.client.android.sdk.backend.communication.messaging

import org.json.JSONObject

/**
 * The SDK's buffered log entries, sent beside the data.
 */
class LogMessage(content: JSONObject) : Message(content)
