package sdk.core;

/**
 * Abstract subtype of BaseResponse2 that adds no members.
 */
public abstract class SessionBase extends BaseResponse2 {
}
