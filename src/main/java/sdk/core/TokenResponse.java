package sdk.core;

/**
 * Declares no members beyond those of BaseResponse2.
 */
public class TokenResponse extends BaseResponse2 {
}
