package sdk.core;

import o7.c_2;

/**
 * Pairing result; the pairing key is read back through getPairingKey.
 */
public final class PairingResponse {

	@c_2("error")
	private ResponseError error;

	@c_2("status")
	private String status;

	@c_2("pairingKey")
	private String pairingKey;

	public ResponseError getError() {
		return null;
	}

	public String getPairingKey() {
		return pairingKey;
	}
}
