/*
 * Data is the only kind; its wireName "data" is the value written into the message.
 */
package com.meltatec.client.android.sdk.backend.communication.messaging.dataWupMessageFactory

/**
 * What a data wup carries, as the server reads it from its "type".
 */
enum class DataWupMessageType(val wireName: String) {
    Data("data")
}
