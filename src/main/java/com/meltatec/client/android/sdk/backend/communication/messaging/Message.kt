/*
 * body serializes content again on each call, so later changes to content show up in it.
 */
package com.meltatec.client.android.sdk.backend.communication.messaging

import org.json.JSONObject

/**
 * A message to the server: a JSON object posted to the wup URL.
 */
abstract class Message(val content: JSONObject) {
    fun body(): String = content.toString()
}
