/*
 * Request listener named "generateMobilePayload". Once a PingOneFlowController is available,
 * onResponse asks it for a mobile payload for the stored context and returns that payload to the
 * callback with a null error. onError instead returns a null payload together with the error.
 */
package com.teltatec.pingidsdkv2;

import android.content.Context;

import sdk.core.RequestListener;

public final class MobilePayloadFlow implements RequestListener {

    public final Context context;

    public final PingOne.PingOneGenerateMobilePayloadCallback callback;

    @Override
    public final String getName() {
        return "generateMobilePayload";
    }

    @Override
    public final void onResponse(PingOneFlowController controller) {
        String payload = controller.generateMobilePayload(this.context);
        this.callback.onComplete(payload, null);
    }

    @Override
    public final void onError(PingOneSDKError error) {
        this.callback.onComplete(null, error);
    }

    public MobilePayloadFlow(Context context, PingOne.PingOneGenerateMobilePayloadCallback callback) {
        this.context = context;
        this.callback = callback;
    }
}
