package sdk.core

import android.content.Context
import com.google.gson.Gson

class GeosRequestCallback(
    private val service: RegionFinder,
    private val context: Context,
    private val regionName: String,
    private val listener: CompletionListener
) : ResultCallback2 {
    override fun onException(throwable: Throwable) {
        val pingOneSDKError = ErrorFactory.createSdkError(throwable)
        listener.onComplete(null, pingOneSDKError)
    }

    /**
     * The region label comes from storage and falls back to an empty string when no region is
     * stored.
     */
    override fun onFailure(code: Int, response: String?) {
        val region = SdkStorage.getInstance(context).getRegion()
        val pingOneSDKError = ErrorFactory.createServerError(
            code,
            ErrorCode.ERROR_SERVER_ERROR_GEOS,
            response?:"",
            region?.name?:"")
        listener.onComplete(null, pingOneSDKError)
    }

    override fun onSuccess(response: String?) {
        service.regionLookup.value.info("flow=[GEOS] message=\"geos request successful\"")
        // A null response skips parsing, but the region lookup below still runs.
        response?.let {
            GeosResponseHandler(context)
            Gson().fromJson(it, RegionResponse::class.java)
        }

        // The listener receives either a region or an error, never both.
        val region: String? = service.findRegion(context, regionName)
        listener.onComplete(region, null)
    }

}
