package sdk.core;

/**************************************************************************************************
 * BaseResponse is an abstract class that extends BaseResponse2.
 * It inherits all properties and methods from BaseResponse2.
 *
 */
public abstract class BaseResponse extends BaseResponse2 {
}
