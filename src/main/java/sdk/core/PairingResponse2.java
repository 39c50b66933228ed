package sdk.core;

/**
 * Declares no members beyond those of BaseResponse2.
 */
public abstract class PairingResponse2 extends BaseResponse2 {

}
