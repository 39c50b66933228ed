/*
 * A secure session request to the metadata path; its transient hash lets the aggregator skip
 * regions whose metadata is already current.
 */
package sdk.core

import android.content.Context

class MetadataRequest (context: Context, @Transient val metadataHash: String): SessionRequestData(context) {

    private val store = MetaData(context)

    override fun getRequestType(): String {
        return "update_metadata"
    }

    override fun getPath(): String {
        return "/metadata"
    }

    override fun isSecure(): Boolean {
        return true
    }

}
