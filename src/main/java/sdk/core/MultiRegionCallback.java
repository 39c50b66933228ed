/*
 * Hands results to subclasses as one onResult call, with a raw list of responses and an array of
 * SDK errors. The single-response ResponseCallback hooks stay empty.
 */
package sdk.core;

import com.teltatec.pingidsdkv2.PingOneSDKError;

import java.util.ArrayList;

/**
 * Stubs out the three ResponseCallback hooks as no-ops, so subclasses need only implement onResult.
 */
public abstract class MultiRegionCallback implements ResponseCallback {
    public abstract void onResult(ArrayList responses, PingOneSDKError[] errors);
    @Override
    public void onSuccess(String response) {}
    @Override
    public void onFailure(int errorCode, String response) {}
    @Override
    public void onException(Throwable e) {}
}
