/*
 * Describes an unsecured request of type "geos" sent to the /geos path, holding an optional geo id
 * that callers may set.
 */
package sdk.core

import android.content.Context

class GeosRequest(context: Context) : SessionRequestData(context) {
    override fun getRequestType(): String {
        return "geos"
    }

    override fun getPath(): String {
        return "/geos"
    }

    override fun isSecure(): Boolean {
        return false
    }

    private var geoId: String? = null

    fun setGeoId(geoId: String?) {
        this.geoId = geoId
    }
}
