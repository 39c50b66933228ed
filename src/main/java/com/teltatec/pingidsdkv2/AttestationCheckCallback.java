/*
 * Handles the multi-region attestation check response: a successful body is written to the stored
 * server cache under the given context and region. onResult, failures and exceptions are only
 * logged. Nothing is passed back to a caller, so the cache write is the only visible effect.
 */
package com.teltatec.pingidsdkv2;

import android.content.Context;

import sdk.core.MultiRegionCallback;
import sdk.core.StoredCacheManager;

import java.util.ArrayList;

public final class AttestationCheckCallback extends MultiRegionCallback {

    public final Context context;

    public final String region;

    @Override
    public final void onResult(final ArrayList result, final PingOneSDKError[] errors) {
        PingOneFlowController.logger.info("flow=[CHECK_ATTESTATION] message=\"multi region response received\"");
    }

    @Override
    public final void onSuccess(final String success) {
        // The raw success string is cached as is, with no parsing, and a new manager is made on
        // every call.
        StoredCacheManager cacheManager = new StoredCacheManager();
        cacheManager.storeServerCache(context, region, success);
    }

    @Override
    public final void onFailure(final int errorCode, final String errorResponse) {
        PingOneFlowController.logger.error("flow=[CHECK_ATTESTATION] message=\"errorCode={}, response={}\"", errorCode, errorResponse);
    }

    @Override
    public final void onException(final Throwable exception) {
        PingOneFlowController.logger.error("flow=[CHECK_ATTESTATION] message=\"exception is thrown\" error={}", exception.getMessage());
    }

    public AttestationCheckCallback(Context context, String region) {
        super();
        this.context = context;
        this.region = region;
    }
}
