package sdk.core

import com.teltatec.pingidsdkv2.PingOneSDKError
import java.util.concurrent.CountDownLatch

/**
 * Callback handler per-region for multi-region request aggregation.
 * Accumulates responses/errors and signals completion via CountDownLatch.
 */
class MultiRegionRequestCallback(
    private val client: RegionAggregator,
    private val region: Region,
    private val request: SessionRequestData,
    private val results: ArrayList<Pair<String, String?>>,
    private val geoCode: String,
    private val latch: CountDownLatch,
    private val errors: ArrayList<PingOneSDKError>
) : ResponseCallback {

    /**
     * Handles a successful request response from one geo.
     * Adds response to result list.
     */
    override fun onSuccess(response: String) {
        client.logger.info("flow=[MULTI_REGION_REQUEST]  region=$region request=${request.getRequestType()} response=$response")
        // The response is processed before it is recorded. Each outcome counts the shared latch
        // down so the waiting aggregator can continue.
        client.handleResponse(region, request, response)
        // Results are keyed by the geo code passed in, not by the region.
        results.add(Pair(geoCode, response))
        latch.countDown()
    }

    /**
     * Handles a server failure or explicit error response from a region.
     */
    override fun onFailure(httpStatus: Int, response: String) {
        client.logger.error("flow=[MULTI_REGION_REQUEST]  region=$region request=${request.getRequestType()} response=$response")
        // Mapping the failure needs the geo code and HTTP status so the error carries its origin.
        val internalError = client.createRegionError(geoCode, request, httpStatus, response)
        errors.add(internalError)
        latch.countDown()
    }

    /**
     * Handles an exception during execution of the region request.
     */
    override fun onException(exception: Throwable) {
        client.logger.error("flow=[MULTI_REGION_REQUEST]  region=$region request=${request.getRequestType()} exception=$exception")
        // The exception becomes an error typed "SERVER" and tagged with this geo.
        val error = ErrorFactory.createSdkErrorWithGeo(exception, geoCode)
        errors.add(error)
        latch.countDown()
    }

    /**
     * Handles an expectation-failed response by reporting it as a 417 failure.
     */
    override fun onExpectationFailed(serverResponse: String) {
        // An expectation failure is reported as HTTP 417 through the normal failure path, which
        // counts the latch down once.
        onFailure(417, serverResponse)
    }

}
