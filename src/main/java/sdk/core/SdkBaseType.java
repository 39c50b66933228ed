package sdk.core;

public abstract class SdkBaseType {

}
