/*
 * Request listener named "pairing". onResponse starts pairing through the controller with the
 * stored key and routes the outcome through a PairingCallbackWrapper, which reads this flow's
 * callback. onError reports the error straight to that callback and turns
 * FeatureFlags.enableTestMode off, as the wrapper also does after pairing completes.
 */
package com.teltatec.pingidsdkv2;

import android.content.Context;

import sdk.core.FeatureFlags;
import sdk.core.RequestListener;

public final class PairingFlow implements RequestListener {

    public final Context context;
    public final String pairingKey;

    /**
     * The callback {@link PingOne.PingOneSDKCallback} to get all the information from the API
     */
    public final PingOne.PingOneSDKCallback callback;

    @Override
    public final String getName() {
        return "pairing";
    }

    @Override
    public final void onResponse(PingOneFlowController controller) {
        controller.pair(this.context, this.pairingKey, new PairingCallbackWrapper(this));
    }

    @Override
    public final void onError(PingOneSDKError error) {
        this.callback.onComplete(error);
        FeatureFlags.enableTestMode = false;
    }

    public PairingFlow(Context context, String pairingKey, PingOne.PingOneSDKCallback callback) {
        this.context = context;
        this.pairingKey = pairingKey;
        this.callback = callback;
    }
}
