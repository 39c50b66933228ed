package sdk.core;

/**
 * Abstract subtype of ResponseModel that declares no members of its own.
 */
public abstract class DeviceBase extends ResponseModel {
}
