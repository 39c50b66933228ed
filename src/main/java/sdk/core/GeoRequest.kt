package sdk.core

import android.content.Context

abstract class GeoRequest(
    context: Context,
    @Transient private val geoCode: String
) : SessionRequestData(context) {
    fun getGeoCode(): String = geoCode
}
