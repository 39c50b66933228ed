package sdk.core;

/**
 * Declares no members beyond those of ResponseModel.
 */
public class TokenResponse extends ResponseModel {
}
