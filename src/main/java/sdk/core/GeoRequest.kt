/*
 * Base for session requests whose geo code is kept out of serialized output.
 */
package sdk.core

import android.content.Context

abstract class GeoRequest(
    context: Context,
    @Transient val geoCode: String
) : SessionRequestData(context) {
}
