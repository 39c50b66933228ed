package sdk.core;

/**
 * Declares no members beyond those of ResponseModel.
 */
public abstract class ActionResponse extends ResponseModel {

}
