/*
 * Only 2xx codes count as success: 204 does, 304 does not.
 */
package com.meltatec.client.android.sdk.backend.communication.http

class HttpResponse(val statusCode: Int, val body: String) {
    val isSuccessful: Boolean
        get() = statusCode in 200..299
}
