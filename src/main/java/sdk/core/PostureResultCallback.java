/*
 * Receives a device posture and a nonce record together in one callback.
 */
package sdk.core;

public interface PostureResultCallback {

  public void onResult(DevicePosture devicePosture, NonceRecord nonceRecord);
}
