/*
 * Turns the outcome of an approve or deny request into exactly one call of the PingOne
 * authentication status callback. On success the JSON body is parsed with Gson into a
 * StatusResponse, and its status is passed with a null error. On failure or exception the status
 * is null, and a PingOneSDKError built by ErrorFactory and tagged with geoCode is passed instead.
 */
package com.teltatec.pingidsdkv2;

import com.google.gson.Gson;

import sdk.core.ErrorCode;
import sdk.core.ErrorFactory;
import sdk.core.ResponseCallback;
import sdk.core.StatusResponse;

public final class AuthenticationCallback implements ResponseCallback {

    /**
     * The callback {@link PingOne.PingOneAuthenticationStatusCallback} to get the result object from the complete authentication api request
     */
    public final PingOne.PingOneAuthenticationStatusCallback callback;
    /**
     * Holds "APPROVE" or "DENY" as sent by AuthenticationObject; here it only chooses the error
     * code in onFailure.
     */
    public final String approvalAction;
    public final String geoCode;

    @Override
    public final void onSuccess(final String result) {
        StatusResponse statusResponse = new Gson().fromJson(result, StatusResponse.class);
        this.callback.onComplete(statusResponse.getStatus(), null);
    }

    @Override
    public final void onFailure(final int errorCode, final String errorDataMsg) {
        PingOneFlowController.logger.error("flow=[AUTHENTICATION_FLOW] message=\"Failure in communication\"");
        // Any approvalAction other than exactly "APPROVE" (the check is case-sensitive), such as
        // "DENY", selects the deny server error code.
        PingOneSDKError error = ErrorFactory.createServerError(errorCode, this.approvalAction.equals("APPROVE") ? ErrorCode.ERROR_SERVER_ERROR_APPROVE : ErrorCode.ERROR_SERVER_ERROR_DENY, errorDataMsg, this.geoCode);
        this.callback.onComplete(null, error);
    }

    @Override
    public final void onException(final Throwable exception) {
        // geoCode is attached to the error on both the failure path and the exception path.
        PingOneSDKError error = ErrorFactory.createSdkErrorWithGeo(exception, this.geoCode);
        this.callback.onComplete(null, error);
    }


    public AuthenticationCallback(PingOne.PingOneAuthenticationStatusCallback callback, String approvalAction, String geoCode) {
        this.callback = callback;
        this.approvalAction = approvalAction;
        this.geoCode = geoCode;
    }
}
