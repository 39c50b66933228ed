/*
 * Callback that takes a push token string and a PingOneSDKError when an operation completes.
 */
package sdk.core;

import com.teltatec.pingidsdkv2.PingOneSDKError;

public interface CompletionListener {
	void onComplete(String pushToken, PingOneSDKError error);
}
