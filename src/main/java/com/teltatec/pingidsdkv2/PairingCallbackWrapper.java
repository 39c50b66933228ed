package com.teltatec.pingidsdkv2;

import sdk.core.FeatureFlags;

import com.teltatec.pingidsdkv2.types.PairingInfo;

/**
 * Adapts a PairingFlow callback to both pairing completion signatures and clears test mode once a
 * call finishes.
 */
public final class PairingCallbackWrapper implements PingOne.PingOneSDKPairingCallback {

    public final PairingFlow flow;

    /**
     * callback handler for completion of {@link PingOneFlowController#pair} API method
     * @param info [PairingInfo] result in the case the pairing process was completed successfully<br />
     * @param error {@link PingOneSDKError} in the case an error occurred during pairing process started by the {@link PingOneFlowController#pair} API method
     */
    @Override
    public final void onComplete(PairingInfo info, PingOneSDKError error) {
        PingOne.PingOneSDKCallback callback = this.flow.callback;
        // Older callbacks that are not pairing callbacks fall back to the error-only path, which
        // logs and clears the flag as well.
        if (callback instanceof PingOne.PingOneSDKPairingCallback) {
            ((PingOne.PingOneSDKPairingCallback)callback).onComplete(info, error);
        } else {
            this.onComplete(error);
        }
        // The closing quote is carried in the status so the logged message value ends quoted.
        String status = (error == null) ? "success\"" : "error\"";
        SdkApiFlows.logger.info("flow=[API_CALL] message=\"pairing API call completed with status {}", status);
        // Test mode is cleared on every completion path, success or error.
        FeatureFlags.enableTestMode = false;
    }

    /**
     * callback handler for completion of {@link PingOneFlowController#pair} API method
     * @param error [PingOneSDKError] in the case the pairing process has failed
     */
    @Override
    public final void onComplete(PingOneSDKError error) {
        this.flow.callback.onComplete(error);
        String status = (error == null) ? "success\"" : "error\"";
        SdkApiFlows.logger.info("flow=[API_CALL] message=\"deprecated pairing API call completed with status {}", status);
        FeatureFlags.enableTestMode = false;
    }

    public PairingCallbackWrapper(PairingFlow flow) {
        this.flow = flow;
    }
}
