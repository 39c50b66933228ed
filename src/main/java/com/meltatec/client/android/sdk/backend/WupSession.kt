/*
 * header builds a new JSONObject on every call, so ts is the time of that call, not of collection.
 * customerSessionId and sessionId are volatile, so a write on one thread is seen by reads on
 * another. A null customer session id or brand is sent as JSON null rather than left out.
 */
package com.meltatec.client.android.sdk.backend

import com.meltatec.client.android.sdk.core.brand.BrandCache
import org.json.JSONObject

/**
 * Who and which session the data belongs to: the header of every wup.
 */
internal class WupSession(
    private val customerId: String,
    @Volatile var customerSessionId: String?,
    private val brandCache: BrandCache,
    private val version: String
) {
    /** The session id that the server issued last; null until it answers. The sender stamps it on each wup. */
    @Volatile
    var sessionId: String? = null

    fun header(): JSONObject = JSONObject()
        .put("cid", customerId)
        .put("csid", customerSessionId ?: JSONObject.NULL)
        .put("brand", brandCache.get() ?: JSONObject.NULL)
        .put("sdkVersion", version)
        .put("ts", System.currentTimeMillis())
}
