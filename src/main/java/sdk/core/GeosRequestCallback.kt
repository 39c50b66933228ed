/*
 * Handles the outcome of a region lookup request and reports either a region name or an SDK error
 * to a CompletionListener.
 */
package sdk.core

import android.content.Context
import com.google.gson.Gson

class GeosRequestCallback(
    private val service: RegionFinder,
    private val context: Context,
    private val regionName: String,
    private val listener: CompletionListener
) : ResponseCallback {
    override fun onException(throwable: Throwable) {
        val pingOneSDKError = ErrorFactory.createSdkError(throwable)
        listener.onComplete(null, pingOneSDKError)
    }

    override fun onFailure(code: Int, response: String?) {
        // The error carries the stored region's name, or an empty string when no region is stored;
        // a null body also becomes an empty string.
        val region = DataManager.getOrCreate(context).getRegion()
        val pingOneSDKError = ErrorFactory.createServerError(
            code,
            ErrorCode.ERROR_SERVER_ERROR_GEOS,
            response?:"",
            region?.name?:"")
        listener.onComplete(null, pingOneSDKError)
    }

    override fun onSuccess(response: String?) {
        service.logger.info("flow=[GEOS] message=\"geos request successful\"")
        response?.let {

            Gson().fromJson(it, RegionResponse::class.java).let(GeosResponseHandler(context))
        }

        // This runs even when the body was null, so the listener still gets whatever findRegion
        // resolves for regionName, with no error.
        val region: String? = RegionFinder.findRegion(context, regionName)
        listener.onComplete(region, null)
    }

}
