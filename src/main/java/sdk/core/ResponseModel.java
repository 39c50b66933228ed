package sdk.core;

/**
 * Base of the response models that Gson builds from server bodies.
 */
public abstract class ResponseModel {
}
