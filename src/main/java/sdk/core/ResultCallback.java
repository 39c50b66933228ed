package sdk.core;

public interface ResultCallback {

  public void onResult(DevicePosture devicePosture, NonceRecord nonceRecord);
}
