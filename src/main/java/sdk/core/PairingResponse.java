/*
 * Gson model of a pairing result with an error, a status string and a pairing key. Calling
 * clearErrorDetails makes getError return null afterwards.
 */
package sdk.core;

import com.google.gson.annotations.SerializedName;

public final class PairingResponse {

	@SerializedName("error")
	private ResponseError error;

	@SerializedName("status")
	private String status;

	@SerializedName("pairingKey")
	private String pairingKey;

	public ResponseError getError() {
		return error;
	}

	public String getPairingKey() {
		return pairingKey;
	}

	/**
	 * Drops the error details of the enrollment.
	 */
	public void clearErrorDetails() {
		this.error = null;
	}
}
