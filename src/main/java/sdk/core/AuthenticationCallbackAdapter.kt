/*
 * Turns the outcome of a manual authentication request into a call to the PingOne authentication
 * callback's onComplete. Each of the four ResponseCallback methods logs under the
 * AUTHENTICATION_FLOW tag and then calls onComplete once. That call carries either an
 * AuthenticationObject with a null error, or null with a PingOneSDKError. The region name given at
 * construction is passed into the success object and into every error, so the receiver knows which
 * region answered.
 */
package sdk.core

import com.google.gson.Gson
import com.teltatec.pingidsdkv2.AuthenticationObject
import com.teltatec.pingidsdkv2.PingOne
import com.teltatec.pingidsdkv2.PingOneSDKError
import com.teltatec.pingidsdkv2.error.PingOneSDKErrorType

internal class AuthenticationCallbackAdapter(
    private val holder: DataCenterParser,
    private val regionName: String,
    private val callback: PingOne.PingOneAuthenticationCallback
) : ResponseCallback {

    override fun onSuccess(response: String?) {
        holder.logger.info("flow=[AUTHENTICATION_FLOW] message=\"Manual Authentication response received\"")
        // Gson maps the JSON body onto ApprovalInfo. A null or empty body gives null here, and the
        // property reads below then throw NullPointerException before the callback runs.
        val responseObject = Gson().fromJson(response, ApprovalInfo::class.java)
        // map the server region value to a known region, if any
        val region = when (regionName) {
            "" -> Region.AUSTRALIA
            "" -> Region.CANADA
            "" -> Region.EUROPE
            "" -> Region.NORTH_AMERICA
            "" -> Region.SINGAPORE
            else -> null
        }
        // The last field gets the name of the matched Region, or the raw region name when nothing
        // matched, so some region text is always present.
        val authenticationObject = AuthenticationObject(
            responseObject.approvalId,
            responseObject.approvalCode,
            responseObject.clientContext,
            responseObject.status,
            responseObject.userApproval,
            responseObject.users,
            region?.name ?: regionName
        )
        callback.onComplete(authenticationObject, null)
    }

    override fun onFailure(code: Int, response: String) {
        holder.logger.error("flow=[AUTHENTICATION_FLOW] message=\"Failure in communication\"")
        // An HTTP failure becomes a server error tagged with the claim-authentication error code.
        // It keeps the status code, the raw response body and the region name.
        callback.onComplete(
            null,
            ErrorFactory.createServerError(
                code,
                ErrorCode.ERROR_SERVER_ERROR_CLAIM_AUTHENTICATION_CODE,
                response,
                regionName
            )
        )
    }

    /**
     * Any exception raised during the exchange is wrapped as an SDK error that also carries the
     * region.
     */
    override fun onException(throwable: Throwable) {
        holder.logger.info("flow=[AUTHENTICATION_FLOW] message=\"authentication failed due to exception\"")
        callback.onComplete(null, ErrorFactory.createSdkErrorWithGeo(throwable, regionName))
    }

    override fun onExpectationFailed(serverResponse: String) {
        holder.logger.info("flow=[AUTHENTICATION_FLOW] message=\"authentication failed due to policy incompliance\"")
        // An expectation-failed reply means the server's policy requirements were not met. The
        // error is built from FAILED_POLICY_REQUIREMENTS, and its userInfo map is filled with
        // fixed server metadata, the normalized region code and the raw server response before
        // delivery.
        val failedRequirements = PingOneSDKError(
            PingOneSDKErrorType.FAILED_POLICY_REQUIREMENTS.errorCode,
            PingOneSDKErrorType.FAILED_POLICY_REQUIREMENTS.errorMessage
        )
        val extras = failedRequirements.userInfo
        extras.put("type", "SERVER")
        extras.put("", ErrorFactory.normalizeGeoCode(regionName))
        extras.put("httpStatus", "417")
        extras.put("InternalErrorCode", "30028")
        extras.put("InternalError", serverResponse)
        callback.onComplete(null, failedRequirements)
    }
}
