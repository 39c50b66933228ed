/*
 * Callback for a named request: it receives a flow controller on success or an SDK error on
 * failure.
 */
package sdk.core;

import com.teltatec.pingidsdkv2.PingOneFlowController;
import com.teltatec.pingidsdkv2.PingOneSDKError;

public interface RequestListener {

    void onResponse(PingOneFlowController flow);

    void onError(PingOneSDKError error);

    String getName();
}
