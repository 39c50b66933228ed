/*
 * request opens a new connection on every call and writes the body as UTF-8 with the request's
 * content type. It returns the status code together with the whole answer text. Connect and read
 * each time out after timeoutMillis, 15 seconds by default.
 */
package com.meltatec.client.android.sdk.backend.communication.http

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Posts a request with HttpURLConnection and reads the whole answer.
 */
internal class HttpClient(private val timeoutMillis: Int = 15_000) : IHttpClient {
    @Throws(IOException::class)
    override fun request(httpRequest: HttpRequest): HttpResponse {
        val connection = URL(httpRequest.url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.connectTimeout = timeoutMillis
            connection.readTimeout = timeoutMillis
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", httpRequest.contentType)
            connection.outputStream.use { it.write(httpRequest.body.toByteArray(Charsets.UTF_8)) }
            val code = connection.responseCode
            // Codes from 400 up are read from errorStream, so an error answer's text is returned
            // instead of an exception being thrown. A null stream gives an empty body.
            val stream = if (code < 400) connection.inputStream else connection.errorStream
            val body = stream?.use { it.readBytes().toString(Charsets.UTF_8) } ?: ""
            return HttpResponse(code, body)
        } finally {
            connection.disconnect()
        }
    }
}
