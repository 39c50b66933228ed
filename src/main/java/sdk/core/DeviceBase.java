package sdk.core;

/**
 * Abstract subtype of BaseResponse2 that declares no members of its own.
 */
public abstract class DeviceBase extends BaseResponse2 {
}
