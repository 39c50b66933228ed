/*
 * The target and text body of a POST; the content type defaults to JSON.
 */
package com.meltatec.client.android.sdk.backend.communication.http

class HttpRequest(val url: String, val body: String, val contentType: String = "application/json")
