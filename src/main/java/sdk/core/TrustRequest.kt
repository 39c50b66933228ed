/*
 * Describes a secured "trust" request to /trust, built with device key info and metadata from the
 * context; region must be assigned before it is read.
 */
package sdk.core

import android.content.Context

class TrustRequest(context: Context) : SessionRequestData(context) {

    private val deviceKeyInfo = DeviceKeyInfo(context)
    private val deviceMetaData = MetaData(context)

    override fun getRequestType(): String {
        return "trust"
    }

    override fun getPath(): String {
        return "/trust"
    }

    override fun isSecure(): Boolean {
        return true
    }

    lateinit var region: String
}
