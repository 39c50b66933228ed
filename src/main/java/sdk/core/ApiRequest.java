package sdk.core;

/**
 * Declares no members beyond those of HttpCommunicator.
 */
public abstract class ApiRequest extends HttpCommunicator {


}
