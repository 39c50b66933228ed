/*
 * The call states the telephony listeners pass to their handlers.
 */
package com.meltatec.client.android.sdk.collection.collectors.callInfo

enum class CallState {
    IDLE,
    IN_CALL,
    RINGING
}
